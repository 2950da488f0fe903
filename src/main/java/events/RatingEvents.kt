package events

import logging.Logger

/** Sent when a rating reaches the dialog's threshold. */
class PositiveRatingEvent(private val name: String = "rating_positive") {
    fun send() = Logger.log(name)
}

/** Sent when a rating stays below the dialog's threshold. */
class NegativeRatingEvent(private val name: String = "rating_negative") {
    fun send() = Logger.log(name)
}

/** Sent with the text that a user wrote after a low rating. */
class FeedbackEvent(private val name: String = "feedback") {
    fun send(feedback: String) = Logger.log("$name: $feedback")
}

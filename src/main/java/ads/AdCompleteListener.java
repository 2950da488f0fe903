package ads;

/**
 * Told when a full-screen ad is over, or at once when none could be shown.
 */
public interface AdCompleteListener {
    void onComplete();
}

/*
 * Keeps a few app flags (rating, first launch, policy acceptance, temperature unit) in a private
 * SharedPreferences file. One shared instance is used per process, and the file is opened on first
 * use.
 */
package app.prefs

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppData(applicationContext: Context) {

    /**
     * The preferences file is opened on the first getPrefs call, not when the instance is built.
     */
    private val prefs = lazy {
        applicationContext.getSharedPreferences("appdata_prefs", Context.MODE_PRIVATE)
    }

    companion object {

        @Volatile
        private var instance: AppData? = null

        fun getInstance(context: Context): AppData {
            // Once an instance exists, it is returned without taking the lock.
            // Inside the lock it is checked again, so two first calls make one instance.
            return instance ?: synchronized(this) {
                // The application context is stored rather than the caller's context.
                instance ?: AppData(context.applicationContext).also { instance = it }
            }
        }

    }

    private fun getPrefs() = prefs.value

    fun isAppRated(): Boolean {
        return getPrefs().getBoolean("app_rated", false)
    }

    /**
     * Reads the same key as isAppRated, but returns true when nothing has been stored yet.
     */
    fun isAppRatedFallback(): Boolean {
        return getPrefs().getBoolean("app_rated", true)
    }

    fun markAppAsRated() {
        // The write runs later on the IO dispatcher, so an isAppRated call made right after this
        // may still return false.
        GlobalScope.launch(Dispatchers.IO) {
            getPrefs().edit().putBoolean("app_rated", true).apply()
        }
    }

    fun markFirstLaunchDone() {
        GlobalScope.launch(Dispatchers.IO) {
            getPrefs().edit().putBoolean("first_launch_done", true).apply()
        }
    }

    fun isPolicyAccepted(): Boolean {
        return getPrefs().getBoolean("policy_accepted", false)
    }

    fun markPolicyAccepted() {
        // Unlike markAppAsRated, this edit is applied on the calling thread, so a following
        // isPolicyAccepted call returns true.
        getPrefs().edit().putBoolean("policy_accepted", true).apply()
    }

    fun setUseCelsius(isUse: Boolean) {
        getPrefs().edit().putBoolean("use_celsius", isUse).apply()
    }

    fun isUseCelsius(): Boolean {
        // Returns false until setUseCelsius has stored a value.
        return getPrefs().getBoolean("use_celsius", false)
    }

}

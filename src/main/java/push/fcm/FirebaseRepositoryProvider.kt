/*
 * Lazily builds one LocalRepositoryWrapper over FirebaseRepositoryImpl and returns it on every
 * call. The context of the first caller is the one kept.
 */
package push.fcm

import android.content.Context
import moengage.core.SdkConfig
import push.firebase.core.local.FirebaseRepositoryImpl
import push.firebase.core.local.LocalRepositoryWrapper

object FirebaseRepositoryProvider {

    @Volatile
    private var repository: LocalRepositoryWrapper? = null
    private val lock = Any()

    fun getRepository(context: Context): LocalRepositoryWrapper {
        // Re-checked under the lock so that racing threads build only one.
        return repository ?: synchronized(lock) {
            repository ?: LocalRepositoryWrapper(
                    FirebaseRepositoryImpl(context, SdkConfig.getConfig())
            ).also {
                repository = it
            }
        }
    }
}

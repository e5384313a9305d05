package push.fcm

import android.content.Context
import moengage.core.SdkConfig
import push.fcm.repository.FirebaseRepository
import push.firebase.core.local.FirebaseRepositoryImpl

object FirebaseRepositoryProvider {

    private var repository: FirebaseRepository? = null
    private val lock = Any()

    fun getRepository(context: Context): FirebaseRepository {
        // The repository is built once under the lock. The first caller's context is kept, and
        // contexts passed later are ignored.
        return repository ?: synchronized(lock) {
            repository ?: FirebaseRepository(
                    FirebaseRepositoryImpl(context, SdkConfig.getConfig())
            ).also {
                repository = it
            }
        }
    }
}

/*
 * Lazily builds one VerificationRepository by wiring a source into a service and pairing it with
 * device info from the context and SDK config, then returns that cached instance on later calls.
 */
package jalriro

import android.content.Context
import jalriro.repository.VerificationDeviceInfo
import jalriro.repository.VerificationRepository
import jalriro.repository.VerificationService
import jalriro.repository.VerificationSource
import moengage.core.SdkConfig

@Suppress("detekt.ObjectNaming")
internal object RepositoryProvider {
    private var repository: VerificationRepository? = null

    fun getRepository(context: Context): VerificationRepository {
        // The local copy lets the nullable var be smart-cast, and after the first build the
        // context passed in is not used.
        val service = repository
        if (service == null) {
            val source = VerificationSource()
            val verificationService = VerificationService(source)
            val deviceInfo = VerificationDeviceInfo(context, SdkConfig.getConfig())
            val repository = VerificationRepository(verificationService, deviceInfo)
            this.repository = repository
            return repository
        }
        return service
    }
}

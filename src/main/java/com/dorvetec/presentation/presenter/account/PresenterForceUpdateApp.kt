/*
 * Decides whether the user must update the app before continuing. Construction injects the
 * controller and service, then sends the brand logo to the view. checkForceUpdateApp fetches the
 * latest version name only when the controller demands a forced update, and compares major
 * versions. Otherwise it reports the version as found at once.
 */
package com.dorvetec.presentation.presenter.account

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.account.iAccount.IAccountController
import com.dorvetec.data.service.iService.IAccountService
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.account.ViewForceUpdateApp
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class PresenterForceUpdateApp : BasePresenter<ViewForceUpdateApp>() {

    @Inject
    lateinit var accountController: IAccountController

    @Inject
    lateinit var accountService: IAccountService

    fun checkForceUpdateApp() {

        // Without a forced update, the view is released with no network call.
        if (accountController.isForceFullyUpdateApp()) {
            viewState.onStartAction()

            // onFinishAction pairs with the onStartAction above in both the success and error
            // consumers.
            unSubscribeOnDestroy(accountService.getLatestAppVersion(Consumer { latestAppVersion ->

                viewState.onFinishAction()

                latestAppVersion?.let {

                    // The installed version name, e.g. "6.2.91", gives major version 6.
                    val app = RFApplication.getInstance()
                    val installAppMajorVersion = getMajorVersion(app.packageManager.getPackageInfo(app.packageName, 0).versionName)

                    val latestAppMajorVersion = getMajorVersion(it)

                    // Only a newer major version on the server keeps the update required
                    if (installAppMajorVersion == -1 || latestAppMajorVersion == -1 || installAppMajorVersion >= latestAppMajorVersion)
                        viewState.onLatestAppVersionFound()
                } ?: run {
                    viewState.onLatestAppVersionFound()
                }
            }, Consumer {
                // A failed lookup lets the user continue rather than block them.
                viewState.onFinishAction()
                viewState.onLatestAppVersionFound()
            }))
        } else {
            viewState.onLatestAppVersionFound()
        }
    }

    private fun getMajorVersion(fullVersionName: String): Int {
        val pattern = Regex("\\.")

        val versions = fullVersionName.split(pattern,0)

        if (versions.size != 3) {
            return -1
        }
        return try {
            Integer.parseInt(versions[0])
        } catch (e: Exception) {
            -1
        }
    }

    private fun checkBrandLogo() {
        viewState.updateBrandLogo(accountController.getLogo(), getLogoForApp())
    }

    private fun getLogoForApp(): Int = R.drawable.quantum_logo

    init {
        // Injection must run before checkBrandLogo, which reads accountController.
        RFApplication.component().inject(this)
        checkBrandLogo()
    }
}

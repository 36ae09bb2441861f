package com.dorvetec.ui.dialog.fullscreen

import androidx.appcompat.widget.AppCompatButton

import com.dorvetec.R
import com.dorvetec.data.entity.PersonalResourceEntity
import com.dorvetec.ui.dialog.popup.ConfirmationDialog

import io.reactivex.rxjava3.functions.Consumer

/**
 * The confirmed delete of the personal resource that dialog edits: deletes it on the server,
 * then closes the dialog and has the list reload. On failure the delete button works again and
 * the server's message shows.
 */
class DeleteResourceConfirmation(private val dialog: CreateNewResource) : ConfirmationDialog.ConfirmInterface {

    override fun confirm() {
        val resource = dialog.arguments?.getSerializable(CreateNewResource.PERSONAL_RES) as PersonalResourceEntity? ?: return
        dialog.dataApi.performDeletePersonalRes(resource.resourceId, REQUEST_CODE,
            Consumer { response ->
                if (!dialog.isAdded) return@Consumer
                if (response.status == 200) {
                    dialog.dismiss()
                    dialog.onResAdded?.update()
                } else {
                    enableDelete()
                    dialog.showSnackError(response.message ?: dialog.getString(R.string.something_went_wrong))
                }
            },
            Consumer { throwable ->
                if (!dialog.isAdded) return@Consumer
                enableDelete()
                dialog.showSnackError(throwable.message ?: dialog.getString(R.string.something_went_wrong))
            })
    }

    private fun enableDelete() {
        val button = dialog.view?.findViewById<AppCompatButton>(R.id.btDelete) ?: return
        button.isEnabled = true
        button.isClickable = true
    }

    companion object {
        private const val REQUEST_CODE = 4504
    }
}

/*
 * An activity shown as a dialog for adding or viewing a note on a contact. onCreate passes the
 * contact and note ids from its launch intent to a Moxy presenter, which answers through the
 * ViewDialogNote callbacks to fill in text, turn editing on or off, show progress and close with a
 * result. Save checks that the text is not empty before handing it to the presenter, while Cancel
 * closes with RESULT_CANCELED. The defaultText flag is read from the intent before the presenter
 * is given its ids, so setName sees it whenever the presenter calls it.
 */
package com.dorvetec.ui.dialog.alert

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText

import butterknife.BindView

import com.quantum.be.R
import com.dorvetec.presentation.presenter.dialog.PresenterNoteDialog
import com.dorvetec.presentation.view.dialog.ViewDialogNote
import com.dorvetec.ui.dialog.BaseDialogActivity

import moxy.presenter.InjectPresenter

class AddNoteDialog : BaseDialogActivity(), ViewDialogNote, View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.popup_add_note
    }

    override fun getContainerResId(): Int {
        return 0
    }

    @InjectPresenter
    lateinit var mPresenterNoteDialog: PresenterNoteDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findViewById<AppCompatButton>(R.id.btSave).background as GradientDrawable).setColor(resourcesHelper.getColor(R.color.primary_green))
        findViewById<AppCompatButton>(R.id.btSave).setTextColor(resourcesHelper.getColor(R.color.primary_offset))

        defaultText = intent.getBooleanExtra(DEFAULT_TEXT, false)

        // Long.MIN_VALUE is the fallback for a missing extra; the contact-only newInstance
        // overload never puts NOTE_ID, so an added note reaches the presenter with Long.MIN_VALUE
        // as its note id.
        mPresenterNoteDialog.applyData(intent.getLongExtra(CONTACT_ID, Long.MIN_VALUE), intent.getLongExtra(NOTE_ID, Long.MIN_VALUE))

        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf",
                findViewById<AppCompatButton>(R.id.btCancel), findViewById<AppCompatButton>(R.id.btSave), findViewById<AppCompatEditText>(R.id.etAddNote), findViewById<TextView>(R.id.tvError))

        // Called only here; each call adds another watcher to the field.
        removeNoteError()

        //add listener by button
        findViewById<AppCompatButton>(R.id.btSave).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btCancel).setOnClickListener(this)

    }

    fun removeNoteError() {
        //clear the error state once the note is edited
        findViewById<AppCompatEditText>(R.id.etAddNote).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // This also fires for the setText calls in setName and setText, so filling in text
            // clears any error shown.
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.tvError).setText("")
                findViewById<AppCompatEditText>(R.id.etAddNote).setBackgroundResource(R.drawable.bkg_edit_text)
            }
        })
    }

    override fun onClick(v: View?) {

        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.btSave -> {
                handleSaveButton()
            }

            R.id.btCancel -> {
                handleCancelButton()
            }

        }

    }

    fun handleSaveButton() {
        // Only emptiness is checked, so text of a single space passes and is saved.
        if (findViewById<AppCompatEditText>(R.id.etAddNote).text != null && findViewById<AppCompatEditText>(R.id.etAddNote).text!!.length > 0) {
            // complete, addNoteSuccess and updateNoteSuccess each set RESULT_OK again before
            // finishing, the last two adding the message.
            setResult(Activity.RESULT_OK)
            mPresenterNoteDialog.save(findViewById<AppCompatEditText>(R.id.etAddNote).text.toString())
        } else {
            // The error background stays until the next edit runs the watcher set up in
            // removeNoteError.
            findViewById<AppCompatEditText>(R.id.etAddNote).setBackgroundResource(R.drawable.bkg_edit_text_error)
            findViewById<TextView>(R.id.tvError).setText(getString(R.string.contact_note_error))
        }
    }

    fun handleCancelButton() {
        setResult(Activity.RESULT_CANCELED)
        hideKeyboard()
        finish()
    }

    @BindView(R.id.vMain)
    lateinit var vMain: View

    override fun onStartAction() {
        // onStartAction and onFinishAction bracket the presenter's work, blocking the vMain view
        // meanwhile.
        showPleaseWaitBlockAll(R.string.message_default, vMain)
    }

    override fun onFinishAction() {
        hidePleaseWaitBlockAll()
    }

    override fun showSnackError(resId: Int) {
        super.showSnackBar(resId)
    }

    override fun showSnackError(text: String) {
        super.showSnackBar(text)
    }

    override fun hideError() {

    }

    override fun complete() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun updateNoteSuccess(message: String) {
        var intent = Intent()
        // Both success callbacks use the same extra key, so the caller reads the message one way
        // for adds and updates.
        intent.putExtra(NOTE_ADD_UPDATE_MESSAGE, message)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun addNoteSuccess(message: String) {
        var intent = Intent()
        intent.putExtra(NOTE_ADD_UPDATE_MESSAGE, message)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun setName(name: String) {
        try {
            // Prefills only when launched through the contact-only overload with defaultText true;
            // the noteId overload always passes false.
            if (defaultText) {
                findViewById<AppCompatEditText>(R.id.etAddNote).setText(baseContext.getResources().getString(R.string.called_with, name))
                // Puts the cursor at the end, using 0 if the text is null.
                findViewById<AppCompatEditText>(R.id.etAddNote).setSelection(findViewById<AppCompatEditText>(R.id.etAddNote).getText()?.length ?: 0)
            }
        } catch (e: Exception) {

        }
    }

    override fun setText(text: String) {
        try {
            // API 24 and up takes the flags argument; older versions use the single-argument
            // fromHtml.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                findViewById<AppCompatEditText>(R.id.etAddNote).setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
            } else {
                findViewById<AppCompatEditText>(R.id.etAddNote).setText(Html.fromHtml(text))
            }
            findViewById<AppCompatEditText>(R.id.etAddNote).setSelection(findViewById<AppCompatEditText>(R.id.etAddNote).getText()?.length ?: 0)
        } catch (e: Exception) {

        }
    }

    /**
     * Read-only mode hides Save and relabels Cancel as Close; enableEditNote undoes each of these
     * changes.
     */
    override fun disableEditNote() {
        findViewById<AppCompatEditText>(R.id.etAddNote).isEnabled = false
        findViewById<AppCompatButton>(R.id.btSave).visibility = View.GONE
        findViewById<AppCompatButton>(R.id.btCancel).setText(R.string.Close)
    }

    override fun enableEditNote() {
        findViewById<AppCompatEditText>(R.id.etAddNote).isEnabled = true
        findViewById<AppCompatButton>(R.id.btSave).visibility = View.VISIBLE

        findViewById<AppCompatButton>(R.id.btCancel).setText(R.string.Cancel)
    }

    /**
     * Stays false until onCreate reads DEFAULT_TEXT from the intent.
     */
    private var defaultText: Boolean = false

    companion object {

        private const val CONTACT_ID = "AddNoteDialog.CONTACT_ID"
        private const val NOTE_ID = "AddNoteDialog.NOTE_ID"
        private const val DEFAULT_TEXT = "AddNoteDialog.DEFAULT_TEXT"
        /**
         * Public so the caller can read the message from the result intent; the other keys stay
         * private to the builders below.
         */
        const val NOTE_ADD_UPDATE_MESSAGE = "AddNoteDialog.NOTE_ADD_UPDATE_MESSAGE"

        /**
         * Builds the intent for a new note, without NOTE_ID.
         */
        fun newInstance(base: Activity, contactId: Long, defaultText: Boolean): Intent {
            var intent = Intent(base, AddNoteDialog::class.java)
            intent.putExtra(CONTACT_ID, contactId)
            intent.putExtra(DEFAULT_TEXT, defaultText)
            return intent
        }

        /**
         * Builds the intent for an existing note, always with defaultText false.
         */
        fun newInstance(base: Activity, contactId: Long, noteId: Long): Intent {
            var intent = Intent(base, AddNoteDialog::class.java)
            intent.putExtra(CONTACT_ID, contactId)
            intent.putExtra(NOTE_ID, noteId)
            intent.putExtra(DEFAULT_TEXT, false)
            return intent
        }
    }


}

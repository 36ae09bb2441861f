/*
 * Presenter for a resource list screen. It loads either all resources or the user's own ("my") set
 * from local DAOs, refreshes them through the data service, and turns a selection of resources
 * into share text for a chosen channel. Sending runs through prepareSendBody, which walks the
 * selection one index at a time, resolves each item's link through getItemContent (sometimes
 * shortened over the network), and fills bracketed placeholders in replace before the view gets
 * the finished body. The optional contact personalises placeholders and links and controls whether
 * sends are logged on the server. setMyRes must run before firstRun because isMy chooses which
 * tree is loaded and which progress callbacks fire.
 */
package com.dorvetec.presentation.presenter.resources

import android.content.Intent
import android.os.Handler
import android.text.TextUtils

import com.dorvetec.R
import com.dorvetec.RFApplication
import com.dorvetec.data.account.iAccount.IAccountController
import com.dorvetec.data.common.network.ExThrowable
import com.dorvetec.data.common.network.NetworkLocalDataHelper
import com.dorvetec.data.dao.iDao.IDaoContacts
import com.dorvetec.data.dao.iDao.IDaoResources
import com.dorvetec.data.entity.ContactEntity
import com.dorvetec.data.network.worker.ResourceWorker
import com.dorvetec.data.repository.iRepository.ICountryRepository
import com.dorvetec.data.repository.iRepository.IStateRepository
import com.dorvetec.data.repository.iRepository.IUserResourceRepository
import com.dorvetec.data.service.iService.IDataService
import com.dorvetec.data.service.iService.IUserLumenService
import com.dorvetec.data.service.iService.IUserService
import com.dorvetec.injections.utils.helper.ClipboardHelper
import com.dorvetec.model.inner.ItemResourceTree
import com.dorvetec.presentation.presenter.BasePresenter
import com.dorvetec.presentation.view.resources.ViewResources
import com.dorvetec.ui.fragment.main.FragmentMainTabbed

import io.reactivex.rxjava3.functions.Consumer

import javax.inject.Inject

import moxy.InjectViewState

/**
 * Moxy annotation, so viewState calls go through a generated view state rather than straight to
 * the attached view.
 */
@InjectViewState
class PresenterResources : BasePresenter<ViewResources>() {
    /**
     * Loaded by initContact, reloaded on every getContactId call and cleared in onDestroy. When it
     * is null, contact placeholders are blanked, links are built without a contact hash, and
     * sendResPost skips server logging.
     */
    var contact: ContactEntity? = null
        private set
    /**
     * When true, search loads the personal tree and initMyRes does its work. firstRun and the
     * fetch callbacks call onFinishAction only when this is false; the personal path reports
     * completion through onFinishMyRes instead.
     */
    var isMy = false

    /**
     * Callback shared by two producers. getItemContent passes the link to show (possibly
     * shortened) and the unshortened URL, or an empty string for type-10 items. prepareSendBody
     * passes the finished body in both arguments. Implementations below rename the parameters, but
     * the argument order stays the same.
     */
    internal interface ItemContentFill {
        fun setData(value: String?, longUrl: String?)
    }

    @Inject
    lateinit var daoResources: IDaoResources

    @Inject
    lateinit var daoContacts: IDaoContacts

    @Inject
    lateinit var userResourceRepository: IUserResourceRepository

    @Inject
    lateinit var dataApi: IDataService

    @Inject
    lateinit var userLumenService: IUserLumenService

    @Inject
    lateinit var accountController: IAccountController

    @Inject
    lateinit var stateRepository: IStateRepository

    @Inject
    lateinit var countryRepository: ICountryRepository

    @Inject
    lateinit var userService: IUserService

    /**
     * Injection runs in the constructor, so every lateinit dependency above is filled before any
     * other method can be called.
     */
    init {
        RFApplication.provideScope().userResource.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Later callbacks that read contact take the no-contact branches after this point.
        contact = null
    }

    fun isPersonalResourceEnabled(): Boolean {
        return daoContacts.isPersonalResourceEnabled
    }

    /**
     * Shows the local tree at once and refetches in the background when needed. The rows rendered
     * here come from the DAO, so the view is populated while the network call is still in flight.
     */
    fun firstRun() {
        viewState.onStartAction()
        // True whenever a contact with an id is loaded, so per-contact views always refetch. For
        // example, with contact id 42 the cache timer is ignored. The "performGetResView" timer
        // only governs the list shown without a contact.
        val shouldFetch = contact?.id != null || NetworkLocalDataHelper.fetchFromNetwork("performGetResView")
        // An empty repository forces a fetch even if the timer says the cache is fresh.
        if (userResourceRepository.userResources.isEmpty() || shouldFetch) {
            forceFetchResources()
        }
        initViewsState()
        initMyRes(false)
        if (!isMy) {
            viewState.onFinishAction()
        }
    }

    fun isBusinessCardEnabled(): Boolean {
        return accountController.isBusinessCardEnabled
    }

    /**
     * Starts the background ResourceWorker sync and, in parallel, a direct performGetRes call
     * scoped to the contact id (null without a contact). The success and error callbacks both
     * re-render from the DAO and reload personal resources, so the view refreshes from whatever
     * local data exists either way.
     */
    fun forceFetchResources() {
        viewState.onStartAction()
        ResourceWorker.syncNow(RFApplication.getInstance())
        unSubscribeOnDestroy(
                dataApi.performGetRes(
                        contact?.id?.toString(),
                        4123,
                        Consumer {
                            // Only the generic list stamps the shared timer key. A per-contact
                            // fetch therefore does not postpone the next generic refresh.
                            if (contact?.id == null) {
                                NetworkLocalDataHelper.updateRequestTime("performGetResView")
                            }

                            initViewsState()
                            initMyRes(true)
                            if (!isMy) {
                                viewState.onFinishAction()
                            }
                        },
                        Consumer {
                            initMyRes(true)
                            initViewsState()

                            if (!isMy) {
                                viewState.onFinishAction()
                            }
                        }
                ))
    }

    /**
     * Does nothing unless isMy is set. If forceUpdate is false and the "performGetPersonalRes"
     * timer is still fresh, it renders from the DAO without the network; otherwise it fetches
     * first. Both paths end with onFinishMyRes followed by displayMyRes.
     */
    fun initMyRes(forceUpdate: Boolean) {
        if (!isMy) return
        viewState.onStartMyRes()
        if (!forceUpdate && !NetworkLocalDataHelper.fetchFromNetwork("performGetPersonalRes")) {
            viewState.onFinishMyRes()
            displayMyRes()
        } else {
            fetchPersonalResource()
        }
    }

    /**
     * Only success stamps the timer. After an error the timestamp stays old, so the next
     * initMyRes(false) tries the network again while still showing local data now.
     */
    fun fetchPersonalResource() {
        unSubscribeOnDestroy(
                dataApi.performGetPersonalRes(
                        4334,
                        100,
                        "",
                        Consumer {
                            NetworkLocalDataHelper.updateRequestTime("performGetPersonalRes")
                            viewState.onFinishMyRes()
                            displayMyRes()
                        },
                        Consumer {
                            viewState.onFinishMyRes()
                            displayMyRes()
                        }
                ))
    }

    fun isAtListOneItemExists(): Boolean {
        return daoResources.isAtListOneItemExists
    }

    /**
     * Same query as initViewsState. Because only the isMy flag selects the tree, this loads the
     * personal tree only while isMy is true.
     */
    private fun displayMyRes() {
        search("")
    }

    fun setMyRes(my: Boolean) {
        isMy = my
    }

    /**
     * A failed lookup is swallowed and leaves contact as it was, so the screen keeps its previous
     * or no-contact behaviour.
     */
    fun initContact(contactId: Long) {
        try {
            contact = daoContacts.getContact(contactId)
        } catch (ignored: Exception) {
        }
    }

    private fun initViewsState() {
        search("")
    }

    /**
     * Reloads the contact from the DAO on each call so later edits to it are picked up. If the
     * reload throws, the previous instance is kept. Returns Long.MIN_VALUE when there is no
     * contact; callers such as getBizCardUrl and getResourceUrl receive that value, while
     * onBusinessCardShareClick maps any id at or below 0 to "0".
     */
    fun getContactId(): Long {
        if (contact != null) {
            try {
                contact = daoContacts.getContact(contact?.id ?: Long.MIN_VALUE)
            } catch (throwable: ExThrowable) {
                throwable.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return contact?.id ?: Long.MIN_VALUE
    }

    /**
     * Fills only the tags listed here: the contact's first name, the card link for this contact,
     * and the sender and app fields. Other contact tags such as [lastName] survive in the returned
     * text; in the send path, the closing replace in prepareSendBody fills them. Example: "Hi
     * [firstName]" becomes "Hi Anna" with contact Anna, and "Hi " without a contact.
     */
    fun prepareBusinessCardBody(message: String): String {
        var action = message.replace("[firstName]", contact?.firstName ?: "")
        action = action.replace("[cardLink]", accountController.getBizCardUrl(getContactId()))
        action = action.replace("[senderFirstName]", accountController.getFirstName() ?: "")
        action = action.replace("[senderLastName]", accountController.getAccount()?.lastName ?: "")
        // TextUtils.isEmpty treats null and "" alike, so a missing company becomes "" rather than
        // the text "null".
        action = action.replace("[userCompany]", if (TextUtils.isEmpty(accountController.getCompanyName())) "" else accountController.getCompanyName() + "")
        action = action.replace("[senderTikTokUrl]", if (TextUtils.isEmpty(accountController.getTikTokURL())) "" else accountController.getTikTokURL())
        action = action.replace("[senderWhatsAppUrl]", if (TextUtils.isEmpty(accountController.getWhatsAppURL())) "" else accountController.getWhatsAppURL())
        action = action.replace("[customBookingLink]", if (TextUtils.isEmpty(accountController.getCustomBookingLink())) "" else accountController.getCustomBookingLink() + "")
        action = action.replace("[appName]", accountController.getAppName())
        action = action.replace("[googlePlayUrl]", accountController.getGooglePlayURL())
        action = action.replace("[appStoreUrl]", accountController.getAppStoreURL())
        action = action.replace("[appIconImage]", accountController.getAppIcon())
        return action
    }

    /**
     * Subjects only support the two sender-name tags; any other tag in the title is left as
     * written.
     */
    fun prepareBusinessCardSubject(title: String): String {
        return title.replace("[senderFirstName]", accountController.getFirstName() ?: "").replace(
                "[senderLastName]", accountController.getAccount()?.lastName ?: ""
        )
    }

    /**
     * Reads the channel type (default 0) and source from the result Intent. An empty selection is
     * rejected with a snackbar. Otherwise the body is built asynchronously, a subject is chosen,
     * the view is asked to send, and the send is logged. With no Intent or no extras, nothing
     * happens and no message is shown.
     */
    fun sendResource(data: Intent?, selectedItems: List<ItemResourceTree>, businessCardTitle: String, businessCardMessage: String) {
        if (data != null && data.extras != null) {
            val type = data.extras!!.getInt(FragmentMainTabbed.RESULT_TYPE, 0)
            val source = data.extras!!.getString(FragmentMainTabbed.RESULT_SOURCE, null)
            if (selectedItems.isEmpty()) {
                viewState.showSnackError(R.string.please_select_resource)
                return
            }
            viewState.onStartAction()
            // The callback runs once the last item has been processed, which can be after a
            // short-link network round trip.
            prepareSendBody(type, selectedItems, object : ItemContentFill {
                override fun setData(body: String?, emailPhone: String?) {
                    viewState.onFinishAction()
                    // Default subject, personalised when the contact has a first name.
                    var subject: String? = if (!TextUtils.isEmpty(contact?.firstName)) contact!!.firstName + ", check this out" else "Check this out"
                    var contains = false
                    for (item in selectedItems) {
                        if (item.isBusinessCard) {
                            contains = true
                            break
                        }
                    }
                    // A business card anywhere in the selection wins the subject. For example,
                    // [card, PDF] uses businessCardTitle even though the PDF is also sent.
                    if (contains) {
                        subject = prepareBusinessCardSubject(businessCardTitle)
                    } else if (selectedItems.size == 1 && !TextUtils.isEmpty(selectedItems[0].subject)) {
                        // Only a lone item's own subject template is used. It goes through replace
                        // first, so contact and sender tags work, and then [resourceName] gets the
                        // item name.
                        subject = replace(selectedItems[0].subject ?: "").replace("[resourceName]", "" + selectedItems[0].name)
                    }
                    viewState.sendResource(type, source, body, subject)
                    // Logged after handing the message to the view, whether or not the user
                    // actually sends it.
                    sendResPost(type, selectedItems)
                }
            }, 0, "", businessCardTitle, businessCardMessage)
        }
    }

    /**
     * Recursive accumulator: itemNum is the index being processed and valueBack is the text built
     * so far. Each step adds one item and recurses with itemNum + 1; business cards use their
     * template, and other items resolve their link first. Once itemNum reaches the list size, the
     * combined text goes through replace and is given to callback. Because link resolution can be
     * asynchronous, the recursion continues from inside the getItemContent callback rather than in
     * a loop.
     */
    private fun prepareSendBody(
            type: Int,
            selected: List<ItemResourceTree>,
            callback: ItemContentFill,
            itemNum: Int,
            valueBack: String,
            cardSubject: String,
            cardMessage: String
    ) {
        if (selected.size > itemNum) {
            if (selected[itemNum].isBusinessCard) {
                // Appends a blank line and then the card body to the text so far. trimIndent drops
                // a blank first and last line, and also removes any indentation shared by all
                // non-blank lines, including lines inside the card text.
                prepareSendBody(
                        type,
                        selected,
                        callback,
                        itemNum + 1,
                        "$valueBack\n\n${prepareBusinessCardBody(cardMessage)}\n".trimIndent(),
                        cardSubject,
                        cardMessage
                )
            } else {
                getItemContent(
                        selected[itemNum],
                        object : ItemContentFill {
                            override fun setData(value: String?, longUrl: String?) {
                                // a single resource is sent with its short message template
                                if (selected.size == 1 && selected[itemNum].accountResourceTypeId != 10) {
                                    var shortMessage: String? = null
                                    when (type) {
                                        0 -> shortMessage = selected[itemNum].shortMessage
                                        1, 2 -> shortMessage = selected[itemNum].shortMessage
                                    }
                                    // Items flagged resourceType fall back to a default hint
                                    // string when they have no template of their own.
                                    if (TextUtils.isEmpty(shortMessage) && selected[itemNum].resourceType) {
                                        shortMessage = RFApplication.getInstance().resources.getString(R.string.hint_desc_new_resource)
                                    }
                                    var isSet = false
                                    var templateBody = ""
                                    if (!TextUtils.isEmpty(shortMessage)) {
                                        try {
                                            // Contact and sender tags are filled first, then the
                                            // resource tags. Example: "Hi [firstName],
                                            // [resourceName]: [resourceLink]" with contact Anna,
                                            // item "Guide" and link L becomes "Hi Anna, Guide: L".
                                            // The accumulated text is not used here; with one item
                                            // it is still empty.
                                            templateBody = replace(shortMessage!!)
                                                    .replace(
                                                            "[resourceLink]", value ?: ""
                                                    ).replace(
                                                            "[resourceType]", getTypeText(selected[itemNum].accountResourceTypeId)
                                                    ).replace(
                                                            "[resourceName]", "${selected[itemNum].name ?: ""}"
                                                    ).replace(
                                                            "[resourceID]", "${selected[itemNum].resourceId}"
                                                    ).replace(
                                                            "[resourceCategory]", "${selected[itemNum].category ?: ""}"
                                                    )
                                            // [resourceNameWithLink] is filled only when both the
                                            // name and the link exist. Otherwise the tag stays,
                                            // because the closing replace does not handle it.
                                            if (selected[itemNum].name != null && value != null) {
                                                templateBody = templateBody.replace(
                                                        "[resourceNameWithLink]",
                                                        selected[itemNum].name + ":" + value
                                                )
                                            }
                                            isSet = true
                                        } catch (e: Exception) {
                                            // Any failure while filling falls through to the plain
                                            // formatting below instead of aborting the send.
                                            isSet = false
                                        }
                                    }
                                    // A filled template becomes the whole body for this single
                                    // item, and the recursion then ends.
                                    if (isSet) {
                                        prepareSendBody(
                                                type,
                                                selected,
                                                callback,
                                                itemNum + 1,
                                                templateBody,
                                                cardSubject,
                                                cardMessage
                                        )
                                        return
                                    }
                                }
                                // Plain formatting, used when no template applied or when several
                                // items are selected. Trace for type 1 with items A (link a) and B
                                // (link b): after A the text is a blank line, A and a; after B it
                                // is a blank line, A, a, a blank line, B and b.
                                var itemBody = ""
                                when (type) {
                                    // With one item, type 1 gives the name on one line and the
                                    // link on the next, while type 0 gives the link alone. Type-10
                                    // items always give just their value.
                                    0, 1 -> if (selected.size <= 1) {
                                        itemBody = (if (type == 1 && selected[0].accountResourceTypeId != 10) {
                                            "\n$valueBack\n${selected[0].name}\n$value\n".trimIndent()
                                        } else value) as String
                                    } else {
                                        try {
                                            itemBody = if (selected[itemNum].accountResourceTypeId != 10) {
                                                "\n$valueBack\n${selected[itemNum].name}\n$value\n".trimIndent()
                                            } else {
                                                "\n$valueBack\n$value\n".trimIndent()
                                            }
                                        } catch (ignored: Exception) {
                                        }
                                        // Every item but the last gets a trailing newline; the
                                        // next step's template turns it into a blank line between
                                        // items.
                                        if (itemNum < selected.size - 1)
                                            itemBody = "$itemBody\n"
                                    }
                                    // Type 2 adds only the link under the accumulated text and
                                    // never the item name.
                                    2 -> itemBody = "\n$valueBack\n$value\n".trimIndent()
                                    else -> if (selected.size <= 1) {
                                        itemBody = (if (type == 1 && selected[0].accountResourceTypeId != 10) {
                                            "\n$valueBack\n${selected[0].name}\n$value\n".trimIndent()
                                        } else value) as String
                                    } else {
                                        try {
                                            itemBody = "\n$valueBack\n${selected[itemNum].name}\n$value\n".trimIndent()
                                        } catch (ignored: Exception) {
                                        }
                                        if (itemNum < selected.size - 1)
                                            itemBody = "$itemBody\n"
                                    }
                                }
                                prepareSendBody(
                                        type, selected, callback, itemNum + 1, itemBody, cardSubject, cardMessage
                                )
                            }
                        }
                )
            }
        } else {
            // End of the recursion: contact and sender tags are filled across the combined body,
            // including tags left in card text and plain items. An empty body stays "".
            val body = replace(valueBack)
            callback.setData(body, body)
        }
    }

    /**
     * Replaces bracket tags in a fixed order. Contact fields are filled when a contact exists and
     * blanked when it does not; app and sender fields from accountController are always filled.
     * Tags not listed here pass through unchanged, and empty input returns "" at once.
     */
    private fun replace(result: String): String {
        var tmp = result
        if (TextUtils.isEmpty(tmp)) return ""
        if (contact != null) {
            tmp = tmp.replace("[contactId]", "${contact!!.id}")
                    .replace("[firstName]", "${contact!!.firstName ?: ""}")
                    .replace("[lastName]", "${contact!!.lastName ?: ""}")
                    .replace("[email]", "${contact!!.email ?: ""}")
                    .replace("[contactAddressLine1]", "${contact!!.getAddress1() ?: ""}")
                    .replace("[contactAddressLine2]", "${contact!!.getAddress2() ?: ""}")
                    .replace("[contactCity]", "${contact!!.getCity() ?: ""}")
                    .replace("[contactPostalCode]", "${contact!!.getZip() ?: ""}")
            // The state and country names are looked up only when one of the three tags that need
            // them is present.
            if (tmp.contains("[contactState]") || tmp.contains("[contactCountry]") || tmp.contains("[contactCompleteAddress]")) {
                val stateName = stateRepository.getStateName(contact!!.getStateId()) ?: ""
                val countryName = countryRepository.getCountryName(contact!!.getCountryId()) ?: ""
                tmp = tmp.replace("[contactState]", stateName).replace("[contactCountry]", countryName)
                val contactCompleteAddress = "[contactAddressLine1] [contactAddressLine2]\n[contactCity], [contactState], [contactCountry]\n[contactPostalCode]"
                        .replace("[contactAddressLine1]", "${contact!!.getAddress1() ?: ""}")
                        .replace("[contactAddressLine2]", "${contact!!.getAddress2() ?: ""}")
                        .replace("[contactCity]", "${contact!!.getCity() ?: ""}")
                        .replace("[contactState]", stateName)
                        .replace("[contactCountry]", countryName)
                        .replace("[contactPostalCode]", "${contact!!.getZip() ?: ""}")
                tmp = tmp.replace("[contactCompleteAddress]", contactCompleteAddress)
            }
            // Only the first phone is used, and [phoneNumber] and [contactPhone] get the same
            // number.
            if (contact!!.isHasPhone) {
                tmp = tmp.replace("[phoneNumber]", "${contact!!.getPhonesList()?.get(0)?.number ?: ""}")
                        .replace("[contactPhone]", "${contact!!.getPhonesList()?.get(0)?.number ?: ""}")
            } else {
                tmp = tmp.replace("[phoneNumber]", "").replace("[contactPhone]", "")
            }
            tmp = tmp.replace("[company]", "${contact!!.company ?: ""}")
                    .replace("[industry]", "${contact!!.industry ?: ""}")
        } else {
            // The "?cid=[contactId]" query part must go before the bare tag is blanked; otherwise
            // a dangling "?cid=" would remain in links.
            tmp = tmp.replace("?cid=[contactId]", "")
                    .replace("[contactId]", "")
                    .replace("[firstName]", "")
                    .replace("[lastName]", "")
                    .replace("[email]", "")
                    .replace("[phoneNumber]", "")
                    .replace("[contactPhone]", "")
                    .replace("[company]", "")
                    .replace("[industry]", "")
                    .replace("[contactAddressLine1]", "")
                    .replace("[contactAddressLine2]", "")
                    .replace("[contactCity]", "")
                    .replace("[contactPostalCode]", "")
                    .replace("[contactState]", "")
                    .replace("[contactCountry]", "")
                    .replace("[contactCompleteAddress]", "")
        }
        // The app and sender tags below are filled whether or not a contact exists. [rep-id]
        // cannot match inside [rep-id2] because the closing bracket is part of the tag.
        tmp = tmp.replace("[appName]", accountController.getAppName())
                .replace("[googlePlayUrl]", accountController.getGooglePlayURL())
                .replace("[appStoreUrl]", accountController.getAppStoreURL())
                .replace("[appIconImage]", accountController.getAppIcon())
                .replace("[user-id]", "${accountController.getUserId()}")
                .replace("[senderFirstName]", accountController.getAccount()?.firstName ?: "")
                .replace("[senderLastName]", accountController.getAccount()?.lastName ?: "")
                .replace("[userCompany]",
                        if (TextUtils.isEmpty(accountController.getCompanyName())) ""
                        else accountController.getCompanyName() + "")
                .replace("[senderTikTokUrl]",
                        if (TextUtils.isEmpty(accountController.getTikTokURL())) ""
                        else accountController.getTikTokURL())
                .replace("[senderWhatsAppUrl]",
                        if (TextUtils.isEmpty(accountController.getWhatsAppURL())) ""
                        else accountController.getWhatsAppURL())
                .replace("[customBookingLink]",
                        if (TextUtils.isEmpty(accountController.getCustomBookingLink())) ""
                        else accountController.getCustomBookingLink() + "")
                .replace("[senderEmail]",
                        if (TextUtils.isEmpty(accountController.getEmail())) ""
                        else accountController.getEmail() + "")
                .replace("[senderPhone]",
                        (if (TextUtils.isEmpty(accountController.getPhone())) ""
                        else accountController.getPhone() + ""))
                .replace("[rep-id]",
                        if (TextUtils.isEmpty(accountController.getAccount()?.repId)) ""
                        else accountController.getAccount()?.repId ?: "")
                .replace("[rep-id2]",
                        if (TextUtils.isEmpty(accountController.getAccount()?.repId2)) ""
                        else accountController.getAccount()?.repId2 ?: "")
        return tmp
    }

    /**
     * Builds text for one item with type 1, so the single-item template or the name-and-link
     * layout applies, and copies the result. A null item is ignored.
     */
    fun copyToClipboard(item: ItemResourceTree?, businessCardTitle: String, businessCardMessage: String) {
        if (item == null) return
        val selected = ArrayList<ItemResourceTree>()
        selected.add(item)
        prepareSendBody(1, selected, object : ItemContentFill {
            override fun setData(body: String?, textEmail: String?) {
                if (body != null) viewState.copyToClipboard(body)
            }
        }, 0, "", businessCardTitle, businessCardMessage)
    }

    /**
     * Server logging for a send. Without a contact the id is 0 and nothing is logged. Business
     * cards are reported through onBusinessCardShareClick, and the other ids are joined with
     * commas; for example, [card, 12, 15] gives "12,15".
     */
    private fun sendResPost(type: Int, selected: List<ItemResourceTree>) {
        val contactId = contact?.id ?: 0
        if (contactId == 0L) return
        var containsBusCard = false
        var selectedList: String? = ""
        for (res in selected) {
            if (res.isBusinessCard) {
                containsBusCard = true
            } else {
                if (TextUtils.isEmpty(selectedList)) {
                    selectedList = "" + res.resourceId
                } else {
                    selectedList = "$selectedList,${res.resourceId}"
                }
            }
        }
        if (containsBusCard) {
            onBusinessCardShareClick(type)
        }
        // The resource call is skipped only when the selection is a lone business card. Two cards
        // with no other items still send, with an empty id list.
        if (containsBusCard && selected.size > 1 || !containsBusCard) {
            val finalList = selectedList ?: ""
            // The no-argument Handler posts to the calling thread's Looper after 1500 ms.
            // contactId and finalList are captured now, so later changes to contact do not affect
            // the call.
            Handler().postDelayed(
                    {
                        unSubscribeOnDestroy(
                                dataApi.performSendRes(
                                        contactId.toString(),
                                        finalList,
                                        type.toString(),
                                        SEND_RES_CODE,
                                        Consumer { daoContacts.updateActivity(contactId) },
                                        Consumer { daoContacts.updateActivity(contactId) }
                                )
                        )
                    },
                    1500L
            )
        }
    }

    /**
     * Must be called before sendFB, which reads this list.
     */
    fun setSelected(selectedSendItems: List<ItemResourceTree>?) {
        this.selectedSendItems = selectedSendItems
    }

    /**
     * Only one item can be shared this way; more than one shows an error, and a null or empty list
     * does nothing. A business card sends its filled title template with the card URL. Any other
     * item sends its name with the resolved (possibly shortened) link.
     */
    fun sendFB(businessCardTitle: String) {
        if ((selectedSendItems?.size ?: 0) > 1) {
            viewState.fbError(R.string.resource_fb_error)
            return
        }
        val selected = selectedSendItems ?: return
        if (selected.isNotEmpty()) {
            viewState.onStartAction()
            if (selected[0].isBusinessCard) {
                viewState.onFinishAction()
                viewState.sendFB(
                        prepareBusinessCardBody(businessCardTitle),
                        accountController.getBizCardUrl(getContactId())
                )
            } else {
                getItemContent(
                        selected[0],
                        object : ItemContentFill {
                            override fun setData(value: String?, longUrl: String?) {
                                viewState.onFinishAction()
                                // Reads selectedSendItems again when the callback runs, not the
                                // list captured above.
                                viewState.sendFB(selectedSendItems!![0].name, value)
                            }
                        })
            }
        }
    }

    private var selectedSendItems: List<ItemResourceTree>? = null

    fun sendToFBMessenger(content: String) {
        viewState.sendToFBMessenger(content)
    }

    fun previewSharedMessage(content: String?) {
        viewState.previewShareMessage(content)
    }

    /**
     * Loads the tree for the current contact id, or null without a contact, and pushes it to the
     * view with the isMy flag. An ExThrowable leaves the shown list unchanged; other exceptions
     * propagate to the caller.
     */
    fun search(query: String) {
        try {
            val result = if (!isMy) daoResources.getAllResourcesTree(query, contact?.id?.toString()) else daoResources.getAllMyResourcesTree(query, contact?.id?.toString())
            viewState.setRvTreeData(result, isMy)
        } catch (e: ExThrowable) {

        }
    }

    /**
     * Label used for [resourceType] in templates. Type 10 and unknown ids map to "".
     */
    private fun getTypeText(type: Int): String {
        when (type) {
            1 -> return "Sound"
            2, 9 -> return "Video"
            3 -> return "PDF"
            4 -> return "Excel document"
            5 -> return "Word document"
            6 -> return "PowerPoint document"
            7 -> return "Image"
            8 -> return "Link"
            11 -> return "Page"
        }
        return ""
    }

    /**
     * Type-10 items deliver their shortMessage synchronously, with an empty long URL. Other types
     * build a resource URL from getContactId and the contact hash (null without a contact). An
     * empty URL is passed through as-is. When offline, the long URL is used for both arguments.
     * When online, the URL is shortened, so the callback runs later.
     */
    private fun getItemContent(item: ItemResourceTree, callback: ItemContentFill) {
        val resourceUrl = when (item.accountResourceTypeId) {
            10 -> {
                callback.setData(item.shortMessage, "")
                return
            }
            8 -> {
                val hash = if (contact != null) daoContacts.getContactHash(contact!!.id) else null
                accountController.getResourceUrl(getContactId(), item.resourceId, hash)
            }
            else -> {
                val hash = if (contact != null) daoContacts.getContactHash(contact!!.id) else null
                accountController.getResourceUrl(getContactId(), item.resourceId, hash)
            }
        } ?: ""
        if (resourceUrl.isEmpty()) {
            callback.setData(resourceUrl, "")
        } else if (!RFApplication.isOnline()) {
            callback.setData(resourceUrl, resourceUrl)
        } else {
            unSubscribeOnDestroy(
                    userLumenService.performGetShortUrl(
                            resourceUrl,
                            URL_CALL_SHORT,
                            Consumer { shortUrl -> callback.setData(shortUrl, resourceUrl) },
                            Consumer {
                                // The error path also ends the progress indicator and falls back
                                // to the long URL. On success, that is left to the callback.
                                viewState.onFinishAction()
                                callback.setData(resourceUrl, resourceUrl)
                            }
                    ))
        }
    }

    fun sendImageFBResource(item: ItemResourceTree) {
        copyToDescriptionClipboard(item, 1)
    }

    fun sendImageLinkedInResource(item: ItemResourceTree) {
        copyToDescriptionClipboard(item, 3)
    }

    fun sendImageInstaResource(item: ItemResourceTree) {
        copyToDescriptionClipboard(item, 2)
    }

    /**
     * The view receives the display link, the unshortened URL and the channel type passed in by
     * the caller.
     */
    fun shareImageRes(item: ItemResourceTree, type: Int) {
        viewState.onStartAction()
        getItemContent(
                item,
                object : ItemContentFill {
                    override fun setData(value: String?, longUrl: String?) {
                        viewState.sendImage(value, longUrl, type)
                    }
                })
    }

    /**
     * type picks the target: 1 from sendImageFBResource, 2 from sendImageInstaResource, 3
     * from sendImageLinkedInResource.
     */
    private fun copyToDescriptionClipboard(item: ItemResourceTree?, type: Int) {
        // The progress indicator is cleared first, even when item is null.
        viewState.onFinishAction()
        if (item == null) return
        if (TextUtils.isEmpty(item.externalDescription)) {// no description to copy, share directly
            shareImageRes(item, type)
        } else {
            // The description goes through replace, so contact and sender tags are filled before
            // copying. The view then shows an alert carrying the item and the type.
            ClipboardHelper().copyToClipboard(
                    R.string.description_copied,
                    replace(item.externalDescription ?: "")
            )
            viewState.displayAlert(R.string.description_copied, item, type)
        }
    }

    /**
     * Marks a share so that onActivityResume returns to the previous screen.
     */
    fun onResourceShareClick() {
        isResourceShareClick = true
    }

    /**
     * Logs a business card send with the contact id ("0" without a contact) and the channel type.
     * getContactId runs twice here, and each call reloads the contact. Both outcomes update the
     * contact's activity when a contact exists.
     */
    fun onBusinessCardShareClick(type: Int) {
        unSubscribeOnDestroy(
                userLumenService.performBusinessCardSent(
                        if (getContactId() <= 0) "0" else getContactId().toString(),
                        type.toString(),
                        SEND_BIZ_CARD_CODE,
                        Consumer {
                            if (contact != null) {
                                daoContacts.updateActivity(contact!!.id)
                            }
                        },
                        Consumer {
                            if (contact != null) {
                                daoContacts.updateActivity(contact!!.id)
                            }
                        }
                )
        )
        isResourceShareClick = true
    }

    private var isResourceShareClick = false
    /**
     * Returns to the previous screen only after a share was started and while a contact is set.
     * The flag is cleared on every resume, so this fires at most once per share.
     */
    fun onActivityResume() {
        if (isResourceShareClick && contact != null) {
            viewState.openPreviousScreen()
        }
        isResourceShareClick = false
    }

    /**
     * Requires both an item and a contact; otherwise the dialog is not shown.
     */
    fun openContactResStatusDialog(item: ItemResourceTree?) {
        if (item != null && contact != null) {
            if (viewState != null) {
                viewState.showContactStatusDialog(item.name, item.resourceId, contact!!.id)
            }
        }
    }

    companion object {
        /**
         * Request codes passed to the short-URL, business-card and resource-send service calls.
         */
        private const val URL_CALL_SHORT = 101
        private const val SEND_BIZ_CARD_CODE = 102
        private const val SEND_RES_CODE = 100
        private const val TAG = "PresenterResources"
    }
}

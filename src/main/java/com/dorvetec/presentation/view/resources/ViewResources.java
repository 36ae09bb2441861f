package com.dorvetec.presentation.view.resources;

import com.dorvetec.model.inner.ItemResourceTree;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The resource list (company or personal resources) and what it does with the chosen ones:
 * send, copy, share and show their status for the contact.
 */
public interface ViewResources extends ViewFragmentBase {

    /** Personal resources are being loaded. */
    @OneExecution
    void onStartMyRes();

    @OneExecution
    void onFinishMyRes();

    /** The resource tree to show; isMy is true for the personal resources. */
    @AddToEndSingle
    void setRvTreeData(List<ItemResourceTree> data, boolean isMy);

    /** Hands the message to the e-mail (type 0), SMS (1) or social (2) app; source is the address or number. */
    @OneExecution
    void sendResource(int type, String source, String body, String subject);

    @OneExecution
    void copyToClipboard(String body);

    @OneExecution
    void fbError(int message);

    /** Shares the link on Facebook; title names it. */
    @OneExecution
    void sendFB(String title, String link);

    @OneExecution
    void sendToFBMessenger(String content);

    @OneExecution
    void previewShareMessage(String content);

    /** Shares an image resource: type 1 Facebook, 2 Instagram, 3 LinkedIn. */
    @OneExecution
    void sendImage(String shortUrl, String longUrl, int type);

    /** Tells the user message, then shares item to the target type (as sendImage). */
    @OneExecution
    void displayAlert(int message, ItemResourceTree item, int type);

    /** Goes back to the screen the resources were opened from (the contact). */
    @OneExecution
    void openPreviousScreen();

    @OneExecution
    void showContactStatusDialog(String resourceName, long resourceId, long contactId);
}

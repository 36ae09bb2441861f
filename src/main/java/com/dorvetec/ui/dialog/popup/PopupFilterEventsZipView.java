/*
 * Builds the radius filter overlay from the stored settings. On Apply it checks the zip, writes
 * zip, distance and unit back through the settings controller, switches the radius filter on,
 * removes itself and then calls the listener. Injection runs in the constructor before the stored
 * city, length and unit are read, because those reads go through the injected controller. Cancel
 * only removes the view from its parent and stores nothing.
 */
package com.dorvetec.ui.dialog.popup;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.data.account.iAccount.ISettingsController;
import com.dorvetec.model.inner.ItemCity;
import com.dorvetec.model.inner.ItemFilterOption;
import com.dorvetec.ui.activity.BaseActivity;

import javax.inject.Inject;

/**
 * An overlay over the events screen for the radius filter: a zip code, a distance and its unit.
 * Apply stores them and switches the radius filter on; both buttons remove the overlay.
 */
@SuppressLint("ViewConstructor")
public class PopupFilterEventsZipView extends FrameLayout {

    public interface OnZipFilterClick {
        void onClick(String zip, ItemCity city, ItemFilterOption len, ItemFilterOption miKm);
    }

    /**
     * The spinners show these exact strings. A stored length or unit name that matches none of
     * them leaves the spinner at its first entry, so a stored "30" shows "10".
     */
    private static final String[] DISTANCES = {"10", "25", "50", "100"};
    private static final String[] UNITS = {"mi", "km"};

    @Inject
    ISettingsController settingsController;

    private final EditText etZip;
    private final Spinner spRadius;
    private final Spinner spUnit;
    private OnZipFilterClick onClick;

    public PopupFilterEventsZipView(BaseActivity activity) {
        super(activity);
        // This has to come before the settings reads below, which use the injected controller.
        RFApplication.component().inject(this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(activity).inflate(R.layout.popup_filter_events_zip, this, true);
        etZip = findViewById(R.id.etZip);
        spRadius = findViewById(R.id.spRadius);
        spUnit = findViewById(R.id.spUnit);
        spRadius.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, DISTANCES));
        spUnit.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, UNITS));

        etZip.setText(settingsController.getCity().getZip());
        select(spRadius, DISTANCES, settingsController.getLen().getName());
        select(spUnit, UNITS, settingsController.getMiKm().getName());

        findViewById(R.id.btApply).setOnClickListener(view -> apply());
        findViewById(R.id.btCancel).setOnClickListener(view -> close());
        // Taps on the dimmed background are taken so they do not reach the screen below.
        setClickable(true);
    }

    public void setOnClick(OnZipFilterClick onClick) {
        this.onClick = onClick;
    }

    /**
     * Selects the index whose entry equals value. With no match the spinner's selection is left as
     * it was.
     */
    private static void select(Spinner spinner, String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) spinner.setSelection(i);
        }
    }

    /**
     * An empty or whitespace-only zip sets an error on the field and keeps the overlay open.
     * Otherwise the settings are written before close and the callback, so the listener sees
     * values that are already stored.
     */
    private void apply() {
        String zip = etZip.getText().toString().trim();
        if (TextUtils.isEmpty(zip)) {
            etZip.setError(getContext().getString(R.string.events_zip_required));
            return;
        }
        ItemCity city = new ItemCity(zip);
        // The adapters are built from non-empty arrays, so the selected item is one of the
        // DISTANCES or UNITS strings.
        ItemFilterOption len = new ItemFilterOption((String) spRadius.getSelectedItem());
        ItemFilterOption miKm = new ItemFilterOption((String) spUnit.getSelectedItem());
        settingsController.setRadius(city, len, miKm);
        settingsController.setRadiusEnabled(true);
        close();
        if (onClick != null) onClick.onClick(zip, city, len, miKm);
    }

    /**
     * Removing the view from its parent is the whole dismissal; if it is already detached, nothing
     * happens.
     */
    private void close() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

/*
 * Shows the modules of one training course, using the name, id and type passed in the arguments,
 * in a vertical RecyclerView with a debounced search bar. initViewsState reads the module name for
 * the toolbar title. initViews builds the adapter with the course type and then starts
 * PresenterTrainingModule with the module id. The presenter answers through the ViewTrainingModule
 * callbacks: applyData fills the list, applyCurrentModuleId passes the current module id to the
 * adapter and noData shows the empty label. Tapping a module opens FragmentTrainingVideo, and the
 * home button goes to the host through TrainingModulesListener.
 */
package com.dorvetec.ui.fragment.training;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dorvetec.R;
import com.dorvetec.RFApplication;
import com.dorvetec.analytics.AnalyticsScreens;
import com.dorvetec.injections.utils.helper.RxLiveUpdate;
import com.dorvetec.model.response.training.module.ModuleList;
import com.dorvetec.presentation.presenter.training.PresenterTrainingModule;
import com.dorvetec.presentation.view.training.ViewTrainingModule;
import com.dorvetec.ui.adapter.training.RVATrainingModule;
import com.dorvetec.ui.fragment.FragmentBase;
import com.dorvetec.ui.fragment.interfaces.ISearch;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import moxy.presenter.InjectPresenter;

public class FragmentTrainingModules extends FragmentBase implements ViewTrainingModule, ISearch {

    /**
     * A Bundle passed to newInstance(Bundle) is read only through these keys: MODULE_NAME for the
     * title, MODULE_ID for the presenter and MODULE_TYPE for the adapter.
     */
    private static final String MODULE_TYPE    = "FragmentTrainingModules.MODULE_TYPE";

    private static final String MODULE_ID   = "FragmentTrainingModules.MODULE_ID";
    private static final String MODULE_NAME = "FragmentTrainingModules.MODULE_NAME";

    @InjectPresenter
    PresenterTrainingModule presenterTraining;

    @BindView(R.id.rvTraining)
    RecyclerView rvTraining;

    @BindView(R.id.trainingToolbar)
    Toolbar               trainingToolbar;

    @BindView(com.quantum.be.R.id.svSearch)
    SearchView svSearch;

    @BindView(com.quantum.be.R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(com.quantum.be.R.id.vSearch)
    View vSearch;

    @BindView(com.quantum.be.R.id.tvNoData)
    TextView tvNoData;

    private TrainingModulesListener trainingModulesListener;

    private Disposable sbLive;
    private RVATrainingModule adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_training, menu);
        MenuItem item = menu.findItem(R.id.toolSearch);
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.ic_icons_search));
        DrawableCompat.setTint(drawable, Color.WHITE);
        item.setIcon(drawable);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getBaseActivity().setSupportActionBar(trainingToolbar);
        if (getBaseActivity().getSupportActionBar() != null) {
            // Unlike the course list, this screen uses the backward picture, tinted white, as its
            // home indicator; the action bar title is hidden because toolbar_title shows the
            // module name.
            Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getContext(), R.drawable.pic_backward));
            DrawableCompat.setTint(drawable, Color.WHITE);
            getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseActivity().getSupportActionBar().setHomeAsUpIndicator(drawable);
            getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getBaseActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The host activity must implement TrainingModulesListener, because onAttach sets the
            // listener only in that case and this call has no null check.
            trainingModulesListener.onBackPressed();
            return true;
        } else if (menuItem.getItemId() == R.id.toolSearch) {
            showSearch();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Same teardown as the course list: user resources are cleared and the search subscription
        // is disposed, so no late query reaches search.
        RFApplication.provideScope().clearUserResources();

        if (this.sbLive != null) {
            this.sbLive.dispose();
        }
        this.sbLive = null;
    }

    @Override
    protected AnalyticsScreens getScreenName() {
        return AnalyticsScreens.TrainingModule;
    }

    /**
     * The Bundle is used as given: without MODULE_TYPE the adapter gets -1, and without MODULE_ID
     * the presenter receives null, since Bundle.getString returns null for an absent key.
     */
    public static FragmentBase newInstance(final Bundle args) {
        final FragmentTrainingModules fragment = new FragmentTrainingModules();
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentTrainingModules newInstance(final String moduleName, final String moduleId, int type) {
        final FragmentTrainingModules fragment = new FragmentTrainingModules();
        final Bundle args = new Bundle();
        args.putString(MODULE_ID, moduleId);
        args.putString(MODULE_NAME, moduleName);
        args.putInt(MODULE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RFApplication.component().inject(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStartAction() {
        showPleaseWaitBlockAll(R.string.msg_resources_wait);
    }

    @Override
    public void onFinishAction() {
        hidePleaseWaitBlockAll();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_training;
    }

    @Override
    protected void initViewsState() {
        // Starts as "" so that a missing argument Bundle, which makes the getString call throw,
        // still gives an empty title; a Bundle without the key yields null instead.
        String moduleName = "";
        try {
            moduleName = getArguments().getString(MODULE_NAME);
        } catch (Exception ignore){
        }
        // The name is shown both through the activity's toolbar helper and in the layout's own
        // title view.
        getBaseActivity().applyToolbar(0, moduleName);
        toolbar_title.setText(moduleName);
    }

    @Override
    protected void initViewStyles() {
    }

    @Override
    protected void initViewsBehavior() {
    }

    @Override
    protected void initViews() {
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvNoData);
        // The adapter must exist before the presenter starts, because applyData and
        // applyCurrentModuleId both use it without a null check.
        initRecyclerView();
        // Missing arguments make this throw, and the method then returns before subscribing to
        // search and before coloring and applying fonts to the toolbar and search bar.
        try {
            presenterTraining.initViewsState(getArguments().getString(MODULE_ID));
            vSearch.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // With the 1250 ms debounce, text that changes at 0 ms and again at 500 ms is delivered
        // once, at about 1750 ms, carrying the latest text.
        this.sbLive = RxLiveUpdate.fromSearchView(svSearch)
            .debounce(1250, TimeUnit.MILLISECONDS)
            .map(String::valueOf)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(query -> {
                try {
                    // Queries are dropped while the bar is hidden, and exceptions are swallowed so
                    // the stream keeps running.
                    if (vSearch.getVisibility() == View.GONE) return;
                    if (presenterTraining == null) return;
                    search(query.toString());
                } catch (Exception e) {
                }
            });

        vSearch.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", svSearch);
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", toolbar_title);
        trainingToolbar.setBackgroundColor(resourcesHelper.getColor(R.color.primary_green));
        updateSearchViewTheme(this.svSearch);
    }

    @Override
    public void updateRV(int position) {

    }

    @Override
    public void updateUI() {

    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        adapter = RVATrainingModule.newBuilder()
            .setItemClick((position, module) -> {
                // The module's id is turned into a string with + "", while its video and course id
                // are passed on as they are.
                getBaseActivity().switchFragment(FragmentTrainingVideo.newInstance(module.moduleVideo, module.id + "", module.courseId), true);
            }).build();
        try {
            // Falls back to -1 when the key is absent; the catch covers a missing Bundle, in which
            // case the adapter's type is never set.
            adapter.setType(getArguments().getInt(MODULE_TYPE, -1));
        } catch (Exception ignored) {
        }
        rvTraining.setLayoutManager(layoutManager);
        rvTraining.setItemAnimator(null);
        rvTraining.setItemViewCacheSize(10);
        rvTraining.setAdapter(adapter);
    }

    public void showSearch() {
        this.vSearch.setVisibility(this.vSearch.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        this.svSearch.setIconified(false);
        if (this.vSearch.getVisibility() == View.VISIBLE) {
            this.svSearch.setQuery("", true);
            this.svSearch.requestFocus();
        } else {
            // Closing only clears the text and hides the keyboard; search is not called, and the
            // stream ignores queries while the bar is hidden, so the adapter keeps its last
            // filter.
            this.svSearch.setQuery("", false);
            getBaseActivity().hideKeyboard();
        }
    }

    public void hideSearch() {
        this.vSearch.setVisibility(View.GONE);
        this.svSearch.setIconified(false);
        this.svSearch.setQuery("", false);
    }

    public String getSearchQuery() {
        String result;
        // Returns "" while svSearch is null, as it is before binding and after the view binding's
        // unbind.
        if (this.svSearch == null) {
            result = "";
        } else {
            result = this.svSearch.getQuery().toString();
        }
        return result;
    }
    @Override
    public void search(String query) {
        if (adapter != null) adapter.search(query);
    }

    @Override
    public void applyData(List<ModuleList> moduleLists) {
        adapter.addAll(moduleLists);
    }

    @Override
    public void applyCurrentModuleId(long moduleId) {
        // Like applyData, this relies on initRecyclerView having already built the adapter.
        adapter.setCurrentModule(moduleId);
    }

    @Override
    public void noData() {
        // Only ever shown; nothing in this class hides the label again.
        if (tvNoData != null) tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TrainingModulesListener)
            trainingModulesListener = (TrainingModulesListener) context;
    }

    @Override
    public void onDetach() {
        trainingModulesListener = null;
        super.onDetach();
    }

    /**
     * The host activity implements this to handle the toolbar home button.
     */
    public interface TrainingModulesListener {
        void onBackPressed();
    }

}

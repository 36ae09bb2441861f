package com.dorvetec.presentation.view.training;

import com.dorvetec.model.response.training.module.ModuleList;
import com.dorvetec.presentation.view.ViewFragmentBase;

import java.util.List;

import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * The modules of a training course.
 */
public interface ViewTrainingModule extends ViewFragmentBase {

    @AddToEndSingle
    void applyData(List<ModuleList> moduleLists);

    /** The module the user is on. */
    @AddToEndSingle
    void applyCurrentModuleId(long moduleId);

    /** The course has no modules. */
    @AddToEndSingle
    void noData();

    @OneExecution
    void updateRV(int position);

    @OneExecution
    void updateUI();
}

package com.dorvetec.model.response.training.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The modules of a course and the module the user is on.
 */
public class ModulesResp {

    @SerializedName("modules")
    @Expose
    private List<ModuleList> modules;

    @SerializedName("currentModuleId")
    @Expose
    private long currentModuleId;

    public List<ModuleList> getModules() {
        return modules;
    }

    public long getCurrentModuleId() {
        return currentModuleId;
    }
}

package com.dorvetec.analytics;

/**
 * The screens reported to analytics. Empty marks screens that are not reported by name.
 */
public enum AnalyticsScreens {
    Empty,
    FirstLogin,
    Login,
    SignUp,
    DashBoard,
    ContactList,
    ContactDetails,
    Resources,
    Campaigns,
    CampaignDetails,
    CampaignEmail,
    AssignCampaign,
    Events,
    EventDetail,
    NotificationSettings,
    EditProfile,
    BuyLeads,
    TrainingModule,
    TrainingVideo,
    AddTeammates,
    TeammateInviteRequests,
    TeammateCallRequests
}

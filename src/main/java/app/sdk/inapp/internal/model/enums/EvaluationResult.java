package app.sdk.inapp.internal.model.enums;

/** Why CampaignEvaluator let a campaign show, or not. */
public enum EvaluationResult {
    SUCCESS, ORIENTATION_NOT_SUPPORTED, BLOCKED_ON_SCREEN, GLOBAL_DELAY, EXPIRY, INVALID_SCREEN, INVALID_CONTEXT, PERSISTENT, MAX_COUNT, CAMPAIGN_DELAY
}

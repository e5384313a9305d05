package push.notification;

import sdk.mobile.core.internal.constants.BaseKeys;

/**
 * constants keys to be used when payload for action buttons/action list
 * is parsed.
 */

public interface ActionKeys extends BaseKeys{

    String REMIND_EXACT = "m_remind_exact";

    String REMIND_INEXACT = "m_remind_inexact";

    String CUSTOM_ACTION = "m_custom";

    /**
     * Carries the clicked button's id from the action intent. It is sent as gcm_action_id when the
     * click is logged.
     */
    String ACTION_ID_KEY = "moe_action_id";

}

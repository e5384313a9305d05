package sdk.messaging.inapp.model.actions;

import java.util.Map;

import sdk.messaging.inapp.model.enums.ActionType;
import sdk.messaging.inapp.model.enums.NavigationType;

/** Opens a screen (class name), a deep link or a web page; extras go along as intent extras or query parameters. */
public final class NavigateAction extends Action {

    public final NavigationType navigationType;
    public final String url;
    public final Map<String, Object> extras;

    public NavigateAction(NavigationType navigationType, String url, Map<String, Object> extras) {
        super(ActionType.NAVIGATE);
        this.navigationType = navigationType;
        this.url = url;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "NavigateAction(" + navigationType + ", " + url + ", " + extras + ")";
    }
}

package sdk.marketing.richnotification.internal;

import garbeto.model.TemplateText;

/** Checks that a template has what it must show. */
public final class TemplateValidator {

    public boolean hasMinimumText(TemplateText text) {
        return text != null && text.title != null && !text.title.trim().isEmpty()
                && text.message != null && !text.message.trim().isEmpty();
    }
}

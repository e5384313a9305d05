/*
 * Immutable description of a push notification template: default text and actions, optional
 * collapsed and expanded layouts, asset color, large-icon flag and header style.
 */
package garbeto.model

import com.moengage.pushbase.model.action.Action

data class Template(
    val templateName: String,
    val defaultText: TemplateText,
    val defaultAction: Array<Action>,
    val collapsedTemplate: CollapsedTemplate?,
    val expandedTemplate: ExpandedTemplate?,
    val assetColor: String,
    val shouldShowLargeIcon: Boolean,
    val headerStyle: HeaderStyle
) {
    // Compares the action array by content; headerStyle is not part of the comparison.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Template

        if (templateName != other.templateName) return false
        if (defaultText != other.defaultText) return false
        // Arrays compare by reference by default, so contentEquals checks the actions element by
        // element, and two templates with equal actions in separate arrays still match.
        if (!defaultAction.contentEquals(other.defaultAction)) return false
        if (collapsedTemplate != other.collapsedTemplate) return false
        if (expandedTemplate != other.expandedTemplate) return false
        if (assetColor != other.assetColor) return false
        return shouldShowLargeIcon == other.shouldShowLargeIcon
    }

    // Constant hash code, which stays consistent with equals.
    override fun hashCode(): Int {
        return 0
    }
}

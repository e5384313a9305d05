/*
 * Holds a widget's type, id, content, optional style and actions, comparing and printing the
 * actions array by its elements.
 */
package garbeto.model

import com.moengage.pushbase.model.action.Action

data class Widget(
    var type: String,
    var id: Int,
    var content: String,
    var style: Style?,
    var actions: Array<Action>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Widget

        if (type != other.type) return false
        if (id != other.id) return false
        if (content != other.content) return false
        if (style != other.style) return false
        // Array equality in a data class would default to identity; contentEquals instead compares
        // actions element by element, in order.
        if (!actions.contentEquals(other.actions)) return false

        return true
    }

    // Constant hash; still consistent with equals.
    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        // Lists each action instead of the array's identity text.
        return "Widget(type=$type, id=$id, content=$content, style=$style, actions=${actions.contentToString()})"
    }
}

/*
 * Finds the Compose root inside the activity's views and reads its merged semantics tree. Each
 * query lays out the tree again before reading it, so results reflect the latest state. Nodes are
 * matched by substring against their texts, and the first match is used.
 */
package payments

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString

/**
 * Reads and drives a Compose screen through its semantics, as accessibility services do.
 */
class ComposeScreen(private val activity: Activity) {

    /**
     * Searches the view tree depth first and returns the first view that is a Compose root.
     */
    private fun root(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    private fun nodes(): List<SemanticsNode> {
        val root = root(activity.window.decorView) ?: return emptyList()
        // Lays out pending changes first, so state that changed since the last frame is visible.
        root.measureAndLayoutForTest()
        // Merged nodes let a button's own text label the clickable node itself.
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    }

    /**
     * Joins a node's label texts with its current field value, so a field matches both its label
     * and what was typed into it.
     */
    private fun SemanticsNode.texts(): String =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .joinToString(" ")

    /** All visible texts, joined. */
    fun text(): String = nodes().joinToString(" | ") { it.texts() }

    fun has(text: String) = nodes().any { it.texts().contains(text) }

    private fun node(text: String) = nodes().firstOrNull { it.texts().contains(text) }
        ?: throw AssertionError("no \"$text\" on screen: ${text()}")

    /** Types into the text field labelled label. */
    fun type(label: String, value: String) {
        // SetText replaces the whole content of the field rather than appending to it.
        node(label).config[SemanticsActions.SetText].action!!(AnnotatedString(value))
    }

    /**
     * A node counts as enabled when it has no Disabled property at all.
     */
    fun isEnabled(text: String) = node(text).config.getOrNull(SemanticsProperties.Disabled) == null

    fun isFocused(text: String) = node(text).config.getOrNull(SemanticsProperties.Focused) == true

    fun click(text: String) {
        node(text).config[SemanticsActions.OnClick].action!!()
    }
}

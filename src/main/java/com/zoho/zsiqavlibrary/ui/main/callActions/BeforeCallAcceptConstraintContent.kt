/*
 * Builds the content of the incoming-call screen before the call is accepted, as a composable
 * lambda run inside a ConstraintLayout scope. An accept button is pinned to a guideline 48dp from
 * the start and a reject button to one 48dp from the end. A circular touch Box of overlaySize dp
 * is centred on each button and hosts a CircularOverlayAnimation. The isAcceptTouched and
 * isRejectTouched states are shared by both overlays: each overlay's touch callback sets its own
 * flag and clears the other. scope.reset must run before the references are created, and every
 * start group or node call must be matched by its end call in the same order.
 */
package com.zoho.zsiqavlibrary.ui.main.callActions

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.zoho.rtcplatform.R
import com.zoho.zsiqavlibrary.theme.ZSIQAVTheme
import com.zoho.zsiqavlibrary.theme.styles.DarkTheme
import com.zoho.zsiqavlibrary.ui.component.icon.CallActionButton
import com.zoho.zsiqavlibrary.ui.main.state.IncomingCallState

import kotlinx.coroutines.channels.Channel

import kotlin.jvm.internal.Lambda

/**
 * Holds everything the content lambda needs from its caller: the layout scope and its state
 * objects, the overlay diameter, the action callback, the shared touch flags, and the caller's
 * change flags in dirty, part of which is forwarded to each overlay.
 */
internal class BeforeCallAcceptConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any>,
    private val start: MutableState<Any>,
    private val end: MutableState<Any>,
    private val overlaySize: Float,
    private val callActionBlock: (IncomingCallState) -> Unit,
    private val dirty: Int,
    private val isAcceptTouched: MutableState<Boolean>,
    private val isRejectTouched: MutableState<Boolean>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(p1: Composer, p2: Int) {
        // When the change flags and the composer both allow skipping, the whole body is bypassed
        // with skipToGroupEnd and the UI from the last composition stays in place.
        if ((p2 and 0x3) == 0x2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            // Tracing runs only while a trace is active, and it is paired with the traceEventEnd
            // check at the bottom.
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949, p2, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            // Writes the tracker state on every composition of this content.
            contentTracker.value = Unit
            // Only an Unknown source is replaced, so a source that is already recorded is left as
            // it is.
            if (compositionSource.value === CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Clears the references the scope has already handed out, so that createRefs below
            // returns the same references on each recomposition instead of new ones.
            scope.reset()
            val scope = this.scope
            // This replace group wraps all four children and is closed by the endReplaceGroup just
            // before the side effect.
            p1.startReplaceGroup(-904900656)
            // Four references are destructured, in order: accept button, accept touch overlay,
            // reject button, reject touch overlay.
            val createRefs = scope.createRefs()
            val acceptCallButton = createRefs.component1()
            val parentAcceptCallTouch = createRefs.component2()
            val rejectCallButton = createRefs.component3()
            val parentRejectCallTouch = createRefs.component4()
            val startAnchor = scope.createGuidelineFromStart(48.dp)
            val endAchor = scope.createGuidelineFromEnd(48.dp)
            val modifier = Modifier
            // Constraint blocks are remembered and rebuilt only when their anchor changes
            p1.startReplaceGroup(-1276109090)
            // The constraint block is kept in the slot table and rebuilt only when the anchor
            // differs from the last composition or the slot is still empty on the first pass, so
            // constrainAs gets the same lambda across recompositions.
            val changedStartAnchor = p1.changed(startAnchor)
            val rememberedStartConstraint = p1.rememberedValue()
            val startAnchorConstraint1 =
                if (changedStartAnchor || rememberedStartConstraint ===
                    Composer.Empty
                ) startAnchorConstraint(startAnchor).also {
                    p1.updateRememberedValue(
                        it
                    )
                } else rememberedStartConstraint as ConstrainScope.() -> Unit
            p1.endReplaceGroup()
            val acceptCallButtonModifier =
                with(scope) { modifier.constrainAs(acceptCallButton, startAnchorConstraint1) }
            val icAcceptCall = R.drawable.ic_accept_call
            val seaGreen = DarkTheme.colors.seaGreen
            // The accept button uses the accept-call drawable tinted with the dark theme's sea
            // green.
            CallActionButton(
                acceptCallButtonModifier,
                null,
                icAcceptCall,
                seaGreen,
                false,
                false,
                false,
                false,
                0.0f,
                null,
                null,
                p1,
                0xc00,
                0x0,
                0x7f2
            )
            p1.startReplaceGroup(-1276095654)
            // Does the same remembering as for the start anchor, here for the end guideline that
            // the reject button attaches to.
            val changedEndAnchor = p1.changed(endAchor)
            val rememberedEndConstraint = p1.rememberedValue()
            val endAnchorConstraint1 =
                if (changedEndAnchor || rememberedEndConstraint ===
                    Composer.Empty
                ) endAnchorConstraint(endAchor).also { p1.updateRememberedValue(it) }
                else rememberedEndConstraint as ConstrainScope.() -> Unit
            p1.endReplaceGroup()
            val rejectCallButtonModifier =
                with(scope) { modifier.constrainAs(rejectCallButton, endAnchorConstraint1) }
            val icPhoneEnd = R.drawable.ic_phone_end
            val red = MaterialTheme.ZSIQAVTheme.red
            // The reject button uses the phone-end drawable in the theme's red.
            CallActionButton(
                rejectCallButtonModifier,
                null,
                icPhoneEnd,
                red,
                false,
                false,
                false,
                false,
                0.0f,
                null,
                null,
                p1,
                0,
                0x0,
                0x7f2
            )
            // The overlay is a square of overlaySize dp clipped to a circle, so an overlaySize of
            // 120f gives a 120dp round touch area.
            val parentAcceptTouchModifier = Modifier.size(overlaySize.dp)
                .clip(CircleShape)
            p1.startReplaceGroup(-1276080220)
            // The overlay is centred on the accept button on both axes, and the block is rebuilt
            // only when that button's reference changes.
            val changedAcceptCallButton = p1.changed(acceptCallButton)
            val rememberedReferenceConstraint = p1.rememberedValue()
            val referenceConstraint1 =
                if (changedAcceptCallButton || rememberedReferenceConstraint === Composer.Empty) {
                    referenceConstraint(acceptCallButton).also {
                        p1.updateRememberedValue(
                            it
                        )
                    }
                } else {
                    rememberedReferenceConstraint as ConstrainScope.() -> Unit
                }
            p1.endReplaceGroup()
            val constrainAsAcceptTouch =
                with(scope) { parentAcceptTouchModifier.constrainAs(parentAcceptCallTouch, referenceConstraint1) }
            val centerAcceptTouchModifier = Alignment.Companion.Center
            // This is a Box measure policy that centres its content, with false meaning the
            // minimum constraints are not passed down to the child.
            val measurePolicy = maybeCachedBoxMeasurePolicy(centerAcceptTouchModifier, false)
            // The key hash and composition locals are read before the node is opened, so the node
            // receives the values of this position.
            val currentCompositeKeyHash = p1.compoundKeyHash
            val currentCompositionLocalMap = p1.currentCompositionLocalMap
            val materializedAcceptTouchModifier =
                p1.materializeModifier(constrainAsAcceptTouch)
            // Box node hosting the accept overlay
            val constructor = ComposeUiNode.Companion.Constructor
            // Node operations below need a real Applier, so anything else fails here before any
            // node is touched.
            if (p1.applier !is Applier<*>) {
                invalidApplier()
            }
            // A new layout node is created only while inserting; otherwise the existing node is
            // reused and its properties are updated. The endNode after the overlay closes it.
            p1.startReusableNode()
            if (p1.inserting) {
                p1.createNode(constructor)
            } else {
                p1.useNode()
            }
            val localMap = Updater<ComposeUiNode>(p1)
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            localMap.set(measurePolicy, setMeasurePolicy)
            val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            localMap.set(currentCompositionLocalMap, setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The key hash is stored in the slot table and pushed to the node only on insertion or
            // when it differs from the stored value.
            if (p1.inserting || p1.rememberedValue() != currentCompositeKeyHash) {
                p1.updateRememberedValue(currentCompositeKeyHash)
                p1.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
            val setModifier = ComposeUiNode.Companion.SetModifier
            localMap.set(materializedAcceptTouchModifier, setModifier)
            val acceptState = IncomingCallState.ACCEPT
            // Reading the flag here subscribes this composition to it, so a touch that changes it
            // recomposes the overlay.
            val overlayVisibilityAcceptCall = isAcceptTouched.value
            val handleOverlayTouchAction = callActionBlock
            p1.startReplaceGroup(-1644064547)
            // The callback is remembered with no keys, so the two state objects captured on the
            // first composition are the ones it keeps writing to afterwards.
            val overlayTouchedAction = p1.rememberedValue()
            val extractAcceptAction =
                if (overlayTouchedAction === Composer.Empty) acceptOverlayTouched(
                    isAcceptTouched,
                    isRejectTouched
                ).also { p1.updateRememberedValue(it) } else overlayTouchedAction as (Boolean) -> Unit
            p1.endReplaceGroup()
            // The accept overlay gets the ACCEPT state, its visibility flag, the caller's action
            // block and the touch callback that clears the reject flag.
            CircularOverlayAnimation(
                acceptState,
                overlayVisibilityAcceptCall,
                handleOverlayTouchAction,
                extractAcceptAction,
                p1,
                0xc06 or (dirty shl 0x3 and 0x380),
                0
            )
            // Closes the accept overlay Box, so the reject overlay below becomes a sibling and not
            // a child.
            p1.endNode()
            val parentRejectTouch = Modifier.size(overlaySize.dp)
                .clip(CircleShape)
            p1.startReplaceGroup(-1276050588)
            // Mirrors the accept overlay: the reject overlay is centred on the reject button and
            // rebuilt only when that reference changes.
            val changedRejectCallButton = p1.changed(rejectCallButton)
            val rememberedRejectConstraint = p1.rememberedValue()
            val rejectReferenceConstraint1 =
                if (changedRejectCallButton || rememberedRejectConstraint === Composer.Empty) {
                    rejectReferenceConstraint(rejectCallButton).also {
                        p1.updateRememberedValue(
                            it
                        )
                    }
                } else {
                    rememberedRejectConstraint as ConstrainScope.() -> Unit
                }
            p1.endReplaceGroup()
            val constrainAsRejectTouch =
                with(scope) { parentRejectTouch.constrainAs(parentRejectCallTouch, rejectReferenceConstraint1) }
            val centerRejectTouchModifier = Alignment.Companion.Center
            val measurePolicy1 = maybeCachedBoxMeasurePolicy(centerRejectTouchModifier, false)
            val currentCompositeKeyHash1 = p1.compoundKeyHash
            val currentCompositionLocalMap1 = p1.currentCompositionLocalMap
            val materializedRejectTouchModifier =
                p1.materializeModifier(constrainAsRejectTouch)
            // Box node hosting the reject overlay
            val constructor1 = ComposeUiNode.Companion.Constructor
            if (p1.applier !is Applier<*>) {
                invalidApplier()
            }
            p1.startReusableNode()
            if (p1.inserting) {
                p1.createNode(constructor1)
            } else {
                p1.useNode()
            }
            val localMap1 = Updater<ComposeUiNode>(p1)
            val setMeasurePolicy2 = ComposeUiNode.Companion.SetMeasurePolicy
            localMap1.set(measurePolicy1, setMeasurePolicy2)
            val setResolvedCompositionLocals1 = ComposeUiNode.Companion.SetResolvedCompositionLocals
            localMap1.set(currentCompositionLocalMap1, setResolvedCompositionLocals1)
            val setCompositeKeyHash1 = ComposeUiNode.Companion.SetCompositeKeyHash
            if (p1.inserting || p1.rememberedValue() != currentCompositeKeyHash1) {
                p1.updateRememberedValue(currentCompositeKeyHash1)
                p1.apply(currentCompositeKeyHash1, setCompositeKeyHash1)
            }
            val setModifier3 = ComposeUiNode.Companion.SetModifier
            localMap1.set(materializedRejectTouchModifier, setModifier3)
            val rejectState = IncomingCallState.REJECT
            val overlayVisibilityRejectCall = isRejectTouched.value
            val handleOverlayTouchAction2 = callActionBlock
            p1.startReplaceGroup(-1644034915)
            val overlayTouchedAction2 = p1.rememberedValue()
            // The reject callback is remembered once in the same way, with the arguments swapped
            // so that a reject touch clears the accept flag.
            val extractRejectAction =
                if (overlayTouchedAction2 === Composer.Empty) rejectOverlayTouched(
                    isRejectTouched,
                    isAcceptTouched
                ).also { p1.updateRememberedValue(it) } else overlayTouchedAction2 as (Boolean) -> Unit
            p1.endReplaceGroup()
            CircularOverlayAnimation(
                rejectState,
                overlayVisibilityRejectCall,
                handleOverlayTouchAction2,
                extractRejectAction,
                p1,
                0xc06 or (dirty shl 0x3 and 0x380),
                0
            )
            p1.endNode()
            // Closes the replace group opened before createRefs, keeping the group structure
            // balanced.
            p1.endReplaceGroup()
            // Uses a non-short-circuit or so that both changedInstance calls always run, since
            // each one reads and updates its own slot and skipping one would shift the slots after
            // it.
            val remember = (p1.changedInstance(scope) or p1.changedInstance(
                channel
            ))
            val rememberedSideEffect = p1.rememberedValue()
            val nextAction =
                if (remember || rememberedSideEffect === Composer.Empty) sideEffectAction(scope, start, end, channel)
                    .also { p1.updateRememberedValue(it) } else rememberedSideEffect as () -> Unit
            // The action runs after the composition has been applied, and a new action is built
            // only when the scope or the channel instance changes.
            SideEffect(nextAction, p1, 0x0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    /**
     * Links the button's start edge straight onto the start guideline with no margin.
     */
    private fun startAnchorConstraint(startAnchor: ConstraintLayoutBaseScope.VerticalAnchor): ConstrainScope.() -> Unit =
        {
            start.linkTo(startAnchor, 0.dp)
        }

    /**
     * Links the button's end edge straight onto the end guideline with no margin.
     */
    private fun endAnchorConstraint(endAnchor: ConstraintLayoutBaseScope.VerticalAnchor): ConstrainScope.() -> Unit =
        {
            end.linkTo(endAnchor, 0.dp)
        }

    /**
     * Centres the overlay horizontally and vertically on the accept button.
     */
    private fun referenceConstraint(acceptCallButton: ConstrainedLayoutReference): ConstrainScope.() -> Unit =
        {
            centerTo(acceptCallButton)
        }

    private fun rejectReferenceConstraint(rejectCallButton: ConstrainedLayoutReference): ConstrainScope.() -> Unit =
        {
            centerTo(rejectCallButton)
        }

    /**
     * Sets the accept flag to the value received and always clears the reject flag: true gives
     * accept=true and reject=false, while false leaves both false.
     */
    private fun acceptOverlayTouched(
        isAcceptTouched: MutableState<Boolean>,
        isRejectTouched: MutableState<Boolean>
    ): (Boolean) -> Unit = {
        isAcceptTouched.value = it
        isRejectTouched.value = false
    }

    /**
     * Sets the reject flag to the value received and always clears the accept flag, so after any
     * call at most one of the two flags is true.
     */
    private fun rejectOverlayTouched(
        isRejectTouched: MutableState<Boolean>,
        isAcceptTouched: MutableState<Boolean>
    ): (Boolean) -> Unit = {
        isRejectTouched.value = it
        isAcceptTouched.value = false
    }

    private fun sideEffectAction(
        scope: ConstraintLayoutScope,
        start: MutableState<Any>,
        end: MutableState<Any>,
        channel: Channel<Any>
    ): () -> Unit = {
    }
}

/*
 * Runs once per engine frame on fields shared with the activity. It first advances the deck, then
 * commits any cassette view or label staged in the activity's next fields, refreshes the label
 * text at most once per 300 ms slot, and drives the reel sprites from the deck's ReelPhysics.
 * Other code stages a new entity by setting nextCassetteView or nextCassetteLabel; this handler
 * attaches it to the scene and clears the staging field. A pending share request is cleared before
 * shareScreenshot runs.
 */
package com.elterel.android.delitape;

import com.elterel.android.delitape.cassettedeck.CassetteLabel;
import com.elterel.android.delitape.cassettedeck.CassetteView;
import com.elterel.android.delitape.cassettedeck.ReelPhysics;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Per-frame engine callback. It swaps pending cassette and label entities into the scene, turns the
 * wheels, re-layers the reel parts at the halfway point, and triggers a pending share.
 */
final class UpdateHandler implements IUpdateHandler {

    final CassettePlayerBaseActivity activity;

    /**
     * Time of the previous frame in ms; it starts at 0, so the first frame always refreshes the
     * label.
     */
    long lastUpdateMillis;

    UpdateHandler(CassettePlayerBaseActivity activity) {
        this.activity = activity;
        lastUpdateMillis = 0;
    }

    @Override
    public final void onUpdate(float secondsElapsed) {

        // The deck ticks first, so the reel angles and progress read below come after this frame's
        // tick.
        activity.deck.tick();
        CassetteView oldCassette = activity.cassetteView;
        CassetteView newCassette = activity.nextCassetteView;
        // The new sprite is attached before the old one is detached, so no frame is drawn without
        // a cassette.
        if (newCassette != null) {
            activity.scene.attachChild(newCassette.getSprite().getSprite());
            activity.scene.registerTouchArea(newCassette.getSprite().getSprite());
            activity.cassetteView = newCassette;
            // Clearing the staging field makes each staged view swap in once.
            activity.nextCassetteView = null;
            if (oldCassette != null) {
                activity.scene.detachChild(oldCassette.getSprite().getSprite());
                activity.scene.unregisterTouchArea(oldCassette.getSprite().getSprite());
            }
        }
        long now = System.currentTimeMillis();

        // Refresh the label once per 300 ms slot
        if (now / 300L != lastUpdateMillis / 300L) {
            activity.updateLabel();
        }
        CassetteLabel oldLabel = activity.cassetteLabel;
        CassetteLabel newLabel = activity.nextCassetteLabel;
        if (newLabel != null) {
            // Attaching is skipped when the staged label equals the current one, so the same
            // entities are neither attached twice nor detached straight after.
            if (!newLabel.equals(oldLabel)) {
                activity.scene.attachChild(newLabel.getLabel1());
                activity.scene.attachChild(newLabel.getLabel2());
            }
            activity.cassetteLabel = newLabel;
            activity.nextCassetteLabel = null;
            // The old label is detached only when it differs from the new one.
            if (oldLabel != null && !newLabel.equals(oldLabel)) {
                activity.scene.detachChild(oldLabel.getLabel1());
                activity.scene.detachChild(oldLabel.getLabel2());
            }
        }

        // Update the reels
        ReelPhysics reelPhysics = activity.deck.getReelPhysics();

        // Update the left wheel
        float leftWheelAngle = reelPhysics.getAngleLeft();
        if (activity.leftWheelSprite != null) {
            // The physics angle is negated before it is set as the sprite rotation; the right
            // wheel below is handled the same way.
            activity.leftWheelSprite.setRotation(-leftWheelAngle);
        }

        // Update the right wheel
        float rightWheelAngle = reelPhysics.getAngleRight();
        if (activity.rightWheelSprite != null) {
            activity.rightWheelSprite.setRotation(-rightWheelAngle);
        }

        // Re-layer the reel parts when the progress crosses the middle
        float progress = (float) reelPhysics.getProgress();
        // rightReelUnder starts as null, so the first frame always lays out the reels. After that,
        // the scene is rebuilt only when progress crosses 0.5 in either direction; for example,
        // going from 0.49 (true) to 0.51 (false) triggers it.
        if (activity.rightReelUnder == null || progress < 0.5f != activity.rightReelUnder) {
            activity.rightReelUnder = progress < 0.5f;
            // Everything is detached and then attached again because attach order sets draw order.
            // The cassette and labels are added last so they stay on top.
            activity.scene.detachChild(activity.leftWheelHub);
            activity.scene.detachChild(activity.leftWheelShape);
            activity.scene.detachChild(activity.rightWheelHub);
            activity.scene.detachChild(activity.rightWheelShape);
            activity.scene.detachChild(activity.leftWheelSprite);
            activity.scene.detachChild(activity.rightWheelSprite);
            if (activity.cassetteView != null) {
                activity.scene.detachChild(activity.cassetteView.getSprite().getSprite());
            }
            if (activity.cassetteLabel != null) {
                activity.scene.detachChild(activity.cassetteLabel.getLabel1());
                activity.scene.detachChild(activity.cassetteLabel.getLabel2());
            }
            // Below halfway, the right reel parts are attached first, so the left hub and shape
            // draw over them; from halfway on, the order is reversed. In both cases the two wheel
            // sprites come last among the reel parts.
            if (activity.rightReelUnder) {
                activity.scene.attachChild(activity.rightWheelHub);
                activity.scene.attachChild(activity.rightWheelShape);
                activity.scene.attachChild(activity.leftWheelHub);
                activity.scene.attachChild(activity.leftWheelShape);
                activity.scene.attachChild(activity.leftWheelSprite);
                activity.scene.attachChild(activity.rightWheelSprite);
            } else {
                activity.scene.attachChild(activity.leftWheelHub);
                activity.scene.attachChild(activity.leftWheelShape);
                activity.scene.attachChild(activity.rightWheelHub);
                activity.scene.attachChild(activity.rightWheelShape);
                activity.scene.attachChild(activity.leftWheelSprite);
                activity.scene.attachChild(activity.rightWheelSprite);
            }
            if (activity.cassetteView != null) {
                activity.cassetteView.getSprite().getSprite().setAlpha(1.0f);
                activity.scene.attachChild(activity.cassetteView.getSprite().getSprite());
            }
            if (activity.cassetteLabel != null) {
                activity.scene.attachChild(activity.cassetteLabel.getLabel1());
                activity.scene.attachChild(activity.cassetteLabel.getLabel2());
            }
        }

        // Update left reel
        activity.leftWheelHub.setPosition(activity.leftWheelCorner.x - (1.0f - progress) * reelPhysics.getLeftTilt(),
                activity.leftWheelCorner.y);
        activity.leftWheelHub.setRotation(reelPhysics.getLeftShake());

        // Update right reel
        activity.rightWheelHub.setPosition(activity.rightWheelCorner.x + reelPhysics.getRightTilt() * progress,
                activity.rightWheelCorner.y);
        activity.rightWheelHub.setRotation(reelPhysics.getRightShake());
        // Hubs and shapes share the same horizontal offsets: the left parts shift by leftTilt
        // scaled by 1 - progress, and the right parts by rightTilt scaled by progress. For
        // example, progress 0.25 with leftTilt 8 moves the left parts 6 units left of their
        // anchors.
        activity.leftWheelShape.setPosition(activity.leftWheelCenter.x - (1.0f - progress) * reelPhysics.getLeftTilt(),
                activity.leftWheelCenter.y);
        // The two shapes get complementary values: with progress 0.3, the left is set to 0.3 and
        // the right to 0.7.
        activity.leftWheelShape.setProgress(progress);
        activity.rightWheelShape.setPosition(activity.rightWheelCenter.x + reelPhysics.getRightTilt() * progress,
                activity.rightWheelCenter.y);
        activity.rightWheelShape.setProgress(1.0f - progress);
        // Saved after the label check, so the next frame compares its time against this frame's.
        lastUpdateMillis = now;
        if (activity.sharing) {
            // The flag is cleared before the call, so each request leads to one shareScreenshot
            // call.
            activity.sharing = false;
            activity.shareScreenshot();
        }
    }

    @Override
    public final void reset() {
        // Do nothing
    }
}

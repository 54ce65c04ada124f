/*
 * Shows a full-screen selector and left and right dock areas inflated from one layout. refresh()
 * shows or hides each part from the admin start mode and allowed docks, and sizes the dock lines
 * to the admin vertical range. The rect getters return on-screen bounds of each part, so callers
 * can hit-test a screen point against them. Becoming visible fades the content in; hiding takes
 * effect at once.
 */
package com.symbol.swipeassist.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.symbol.swipeassist.R;
import com.symbol.swipeassist.config.Settings;

/**
 * An overlay that shows the fullscreen selector and the dock areas
 * according to the admin settings (start mode and allowed docks).
 */
public class SelectOverlay extends RelativeLayout
{
    private View fullscreen;
    private View leftDock;
    private View rightDock;

    public SelectOverlay(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.swipeassist_select_overlay, this);
        // A new view starts VISIBLE, so this INVISIBLE call reaches the plain branch of the
        // override, which touches none of the child fields assigned below.
        this.setVisibility(View.INVISIBLE);

        this.fullscreen = findViewById(R.id.select_overlay_fullscreen);
        this.leftDock = findViewById(R.id.select_overlay_left_dock);
        this.rightDock = findViewById(R.id.select_overlay_right_dock);
    }

    /**
     * Refresh overlay according to the start mode and allowed dock settings.
     *
     * @param settings the refreshed settings object
     */
    public void refresh(Settings settings)
    {
        // Only BUTTON_ONLY hides the full-screen selector; every other start mode shows it.
        switch (settings.adminSettings.startMode)
        {
            case BUTTON_ONLY:
                // the fullscreen selector is not offered in button-only mode
                fullscreen.setVisibility(View.GONE);
                break;

            default:
                fullscreen.setVisibility(View.VISIBLE);
                break;
        }

        // LEFT or RIGHT shows only that dock; any other value shows both.
        switch (settings.adminSettings.dockAllowed)
        {
            case LEFT:
                leftDock.setVisibility(View.VISIBLE);
                rightDock.setVisibility(View.GONE);
                break;

            case RIGHT:
                leftDock.setVisibility(View.GONE);
                rightDock.setVisibility(View.VISIBLE);
                break;

            default:
                leftDock.setVisibility(View.VISIBLE);
                rightDock.setVisibility(View.VISIBLE);
                break;
        }

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // yMin and yMax are fractions of the display height, e.g. height 1000 with 0.2 and 0.8
        // gives 200 and 800.
        float yAdminMin = size.y * settings.adminSettings.yMin;
        float yAdminMax = size.y * settings.adminSettings.yMax;

        int extraHeight = (int) getContext().getResources().getDimension(R.dimen.swipeassist_overlay_dock_height_padding);

        View line =
                leftDock.findViewById(R.id.select_overlay_left_dock_line_container)
                        .findViewById(R.id.select_overlay_left_dock_line);
        if (null != line)
        {
            ViewGroup.LayoutParams lp = line.getLayoutParams();
            if (null != lp)
            {
                // Height is the admin range plus padding and the top moves up by half the padding,
                // so the padding is split evenly; with padding 40 and the range above, height is
                // 640 and Y is 180.
                lp.height = extraHeight + Math.round(yAdminMax - yAdminMin);
                line.setLayoutParams(lp);
                line.setY(yAdminMin - extraHeight / 2);

                // The right line gets the same LayoutParams instance as the left line, and it is
                // only updated when the left line and its params exist.
                line =
                        rightDock.findViewById(R.id.select_overlay_right_dock_line_container)
                                .findViewById(R.id.select_overlay_right_dock_line);
                lp.height = extraHeight + Math.round(yAdminMax - yAdminMin);
                line.setLayoutParams(lp);
                line.setY(yAdminMin - extraHeight / 2);
            }
        }
    }

    /**
     * Returns the clickable area rect of the fullscreen selector.
     *
     * @return the fullscreen selector's rect
     */
    public Rect getFullscreenSelectorRect()
    {
        // Width and height are zero until the view has been laid out, so this rect is empty before
        // the first layout pass.
        int[] rawPos = new int[2];
        this.fullscreen.getLocationOnScreen(rawPos);
        return new Rect(rawPos[0], rawPos[1], rawPos[0] + this.fullscreen.getWidth(), rawPos[1] + this.fullscreen.getHeight());
    }

    /**
     * Returns the clickable area rect of the left dock.
     *
     * @return the left dock's rect
     */
    public Rect getLeftDockRect()
    {
        int[] rawPos = new int[2];
        this.leftDock.getLocationOnScreen(rawPos);
        return new Rect(rawPos[0], rawPos[1], rawPos[0] + this.leftDock.getWidth(), rawPos[1] + this.leftDock.getHeight());
    }

    /**
     * Returns the clickable area rect of the right dock.
     *
     * @return the right dock's rect
     */
    public Rect getRightDockRect()
    {
        int[] rawPos = new int[2];
        this.rightDock.getLocationOnScreen(rawPos);
        return new Rect(rawPos[0], rawPos[1], rawPos[0] + this.rightDock.getWidth(), rawPos[1] + this.rightDock.getHeight());
    }

    @Override
    public void setVisibility(int visibility)
    {
        // Repeating the current visibility does nothing, so a second VISIBLE call does not restart
        // the fade.
        if (getVisibility() != visibility)
        {
            switch (visibility)
            {
                case View.VISIBLE:
                    View view = findViewById(R.id.select_overlay_container);
                    // Cancelling any running fade and zeroing alpha before the view becomes
                    // visible stops the content from showing at full opacity for a frame.
                    view.animate().cancel();
                    view.setAlpha(0.0f);
                    super.setVisibility(visibility);
                    view.animate()
                            .alpha(1.0f)
                            .setDuration(getContext().getResources().getInteger(R.integer.swipeassist_select_overlay_fade))
                            .setListener(null);
                    break;

                case View.GONE:
                // Hiding has no fade; the view disappears immediately.
                case View.INVISIBLE:
                default:
                    super.setVisibility(visibility);
                    break;
            }
        }
    }
}

/*
 * Inflates a fixed divider layout into this RelativeLayout and, when asked, recolors its text and
 * its two side lines for a light background; until setLightMode is called the colors stay as the
 * layout defines them.
 */
package com.galravex.nemo.widget.startscreen.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevia.purelounge.R;

public class OrDividerView extends RelativeLayout {

  public OrDividerView(Context context) {
    this(context, null);
  }

  public OrDividerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OrDividerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    inflate(context, R.layout.wdgt_start_screen_controls_or_divider, this);
  }

  /**
   * Looks the three children up by id on each call, so it needs the layout inflated by the
   * constructor; both lines get one shared color and the text gets its own.
   */
  public void setLightMode() {
    int lineColor = getContext().getResources().getColor(R.color.start_screen_divider_line_light_mode);
    int textColor = getContext().getResources().getColor(R.color.start_screen_divider_text_light_mode);

    TextView orDividerText = (TextView) findViewById(R.id.orDividerText);
    View leftDivider = findViewById(R.id.leftDivider);
    View rightDivider = findViewById(R.id.rightDivider);

    orDividerText.setTextColor(textColor);
    leftDivider.setBackgroundColor(lineColor);
    rightDivider.setBackgroundColor(lineColor);
  }
}

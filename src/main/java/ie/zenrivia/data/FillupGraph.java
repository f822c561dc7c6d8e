/*
 * A view that adds nothing of its own: each of its three constructors passes its arguments
 * straight to the superclass.
 */
package ie.zenrivia.data;

import android.content.Context;
import android.util.AttributeSet;

import com.b.a.b_2;

public class FillupGraph extends b_2{

  public FillupGraph(Context context) {
    super(context);
  }

  public FillupGraph(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FillupGraph(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}

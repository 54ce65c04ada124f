/*
 * Renders each profile row of a cursor as a list item showing the profile name, coloured by the
 * row's enabled and editable flags. newView inflates the item layout and fills it at once, and
 * bindView refills a recycled view with the same logic. Both paths must stay in step whenever the
 * colour rules change.
 */
package com.symbol.datawedge;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class dwProfileListCursorAdapter extends SimpleCursorAdapter
{
  private Context context;
  /**
   * Item layout resource, kept here because newView inflates it itself.
   */
  private int layout;

  public static final String KEY_PROFILE_NAME = "name";
  public static final String KEY_PROFILE_ENABLED = "enabled";
  public static final String KEY_PROFILE_EDITABLE = "editable";
  public static final String KEY_PROFILE_DELETABLE = "deletable";
  public static final String KEY_PROFILE_DW_ENABLED = "dw_enabled";
		    
  public dwProfileListCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to)
  {
    super(context, layout, c, from, to);
    this.context = context;
    this.layout  = layout;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    // Colors for item text
    final int NAME_COLOR_DISABLED  = Color.GRAY;
    final int NAME_COLOR_NONEDIT   = Color.DKGRAY;
    final int NAME_COLOR_EDITABLE  = Color.WHITE;

    // Retrieve the column indexes
    int name_index     = cursor.getColumnIndex(KEY_PROFILE_NAME);
    // The cursor must carry name, enabled and editable columns. enabled and editable are read as
    // integers and count as true when greater than zero.
    int enabled_index  = cursor.getColumnIndex(KEY_PROFILE_ENABLED);
    int editable_index = cursor.getColumnIndex(KEY_PROFILE_EDITABLE);

    // Use the indexes to extract the field values
    String name  = cursor.getString(name_index);
    boolean enabled = cursor.getInt(enabled_index)>0;
    boolean editable = cursor.getInt(editable_index)>0;

    // Create a layout inflater and inflate the list item view
    LayoutInflater inflater = LayoutInflater.from(context);
    // attachToRoot is false because the list attaches the returned view itself.
    View v = inflater.inflate(layout, parent, false);

    // Get the list item's text view and set the name
    TextView name_text = (TextView)v.findViewById(android.R.id.text1);
    // Only the view with id android.R.id.text1 is filled, so the layout must contain one; without
    // it the row is returned blank.
    if (name_text != null)
    {
      // Disabled outranks non-editable. With enabled=0 the text is GRAY whatever editable is,
      // enabled=1 with editable=0 gives DKGRAY, and only both flags set gives WHITE.
      name_text.setText(name);

      // Set the text's color
      if (enabled == false)
        name_text.setTextColor(NAME_COLOR_DISABLED);
      else if (editable == false)
        name_text.setTextColor(NAME_COLOR_NONEDIT);
      else
        name_text.setTextColor(NAME_COLOR_EDITABLE);
    }

    return(v);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor)
  {
    // Colors for item text
    final int NAME_COLOR_DISABLED  = Color.GRAY;
    final int NAME_COLOR_NONEDIT   = Color.DKGRAY;
    final int NAME_COLOR_EDITABLE  = Color.WHITE;

    // Retrieve the column indexes
    int name_index     = cursor.getColumnIndex(KEY_PROFILE_NAME);
    int enabled_index  = cursor.getColumnIndex(KEY_PROFILE_ENABLED);
    int editable_index = cursor.getColumnIndex(KEY_PROFILE_EDITABLE);

    // Use the indexes to extract the field values
    String name  = cursor.getString(name_index);
    boolean enabled = cursor.getInt(enabled_index)>0;
    boolean editable = cursor.getInt(editable_index)>0;

    // Get the list item's text view and set the name
    TextView name_text = (TextView)view.findViewById(android.R.id.text1);
    // Applies the same lookup and colour rules as newView to a view that may already show another
    // profile, so both the text and the colour are overwritten.
    if (name_text != null)
    {
      name_text.setText(name);

      // Set the text's color
      if (enabled == false)
        name_text.setTextColor(NAME_COLOR_DISABLED);
      else if (editable == false)
        name_text.setTextColor(NAME_COLOR_NONEDIT);
      else
        name_text.setTextColor(NAME_COLOR_EDITABLE);
    }
  }
}

/*
 * Shows the actions that belong to one rule in a dwActionsListView backed by dwActionsDbAdapter,
 * and lets the user add, open or delete them. onCreate reads the rule id from the launching intent
 * and builds the adapter for that rule. The options menu opens a type picker that inserts a new
 * row, a tap on a row opens dwActionSettings for most types, and a long press offers deletion.
 * Every change is written to the database first, then refreshContents reloads the adapter and
 * notifyDataSetChanged redraws the list; the adapter is closed in onDestroy.
 */
package com.symbol.datawedge.plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.symbol.datawedge.R;

public class dwActionsActivity extends Activity implements AdapterView.OnItemClickListener, MenuItem.OnMenuItemClickListener {
    private Context context;
    private dwActionsListView mlv;
    private dwActionsDbAdapter actionsDbAdaptor;
    /**
     * Stays 0 when the intent carries no extras, and is still passed to the adapter and stamped on
     * new actions.
     */
    private int rule_id;
    private String rule_name;
    /**
     * Holds the type picked in the new-action dialog; it starts empty and is reset to the first
     * array entry each time the dialog opens.
     */
    private String SelectedActionType = "";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // Set content layout
        setContentView(R.layout.actionsview);

        // Recover rule data from intent
        Bundle extras = getIntent().getExtras();
        // Without extras the rule fields keep their defaults and the title is left unchanged.
        if (extras != null) {
            rule_id = extras.getInt("rule_id");
            rule_name = extras.getString("rule_name");
            setTitle(getString(R.string.adf_actions_title) + rule_name);
        }

        mlv = (dwActionsListView) findViewById(R.id.list1);

        // Setup the adapter to retrieve the actions
        // data directly from the database
        actionsDbAdaptor = new dwActionsDbAdapter(this, new int[] { R.layout.moveitem }, new int[] { R.id.TextView01 },
                rule_id);

        // Give the adapter a reference to our
        // activity
        actionsDbAdaptor.activity = this;

        // Assign the adapter data to the MoveList
        mlv.setAdapter(actionsDbAdaptor);
        // The list view gets the same adapter object both as its ordinary adapter and through
        // setMoveItemAdapter.
        mlv.setMoveItemAdapter(actionsDbAdaptor);

        // Register our item-click handler
        mlv.setOnItemClickListener(this);
        // Registering this activity here is what makes a long press call onCreateContextMenu
        // below.
        mlv.setOnCreateContextMenuListener(this);

    }

    // Options menu with the new action entry
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.dw_menu_rule, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        // Only new_action is handled here; any other item goes to the superclass and its result is
        // returned.
        switch (item.getItemId()) {
            case R.id.new_action:
                createAction();
                ret = true;
            break;
            default:
                ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }

    private void setSelection(CharSequence selection) {
        SelectedActionType = (String) selection;
    }

    private String getSelection() {
        return SelectedActionType;
    }

    private void createAction() {
        // Create an alert menu with the actions types
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final CharSequence[] sArray = getResources().getStringArray(R.array.adf_actions);
        // Preselects the first type; onClick overwrites it with the tapped entry before it is
        // read.
        setSelection(sArray[0]);
        alert.setTitle(getString(R.string.adf_action_new_title));
        alert.setItems(sArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // We have a selection of action type
                CharSequence selected = sArray[which];
                setSelection(selected);
                // Now insert a new action with the selected type
                dwActionsDbAdapter.actionRow action;
                action = new dwActionsDbAdapter.actionRow();
                action.type = getSelection();
                action.ruleId = rule_id;
                // The index is read before the insert, so the new row takes whatever getLastIndex
                // reports for the current rows.
                action.index = actionsDbAdaptor.getLastIndex();
                // Create the action in the database
                actionsDbAdaptor.createAction(action);

                // Refresh action list
                actionsDbAdaptor.refreshContents();
                // The order matters: the database insert, then the adapter reload, then the
                // redraw; skipping the reload would redraw stale rows.
                actionsDbAdaptor.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        alert.show();

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Retrieve the actionRow clicked on
        dwActionsDbAdapter.actionRow action;
        // getItem can return null, in which case the tap does nothing.
        action = (dwActionsDbAdapter.actionRow) actionsDbAdaptor.getItem(position);
        // Check that an action exists at this position
        if (action != null) {
            // process Action type
            Integer iCmd = dwActionsDbAdapter.mapActionCommands.get(action.type);
            // Skip these action commands
            if (iCmd != null && iCmd != 5 && iCmd != 70 && iCmd != 130 && iCmd != 162 && iCmd != 129 && iCmd != 161
                    && iCmd != 140
                    && iCmd != 172
                    && iCmd != 174
                    && iCmd != 173
                    && iCmd != 134
                    && iCmd != 175) {
                // Set up and start the settings activity for the action
                Intent settingsActivity = new Intent(context, dwActionSettings.class);
                // The action_id extra carries the row's ruleId field and action_type its type
                // string; FLAG_ACTIVITY_CLEAR_TOP reuses a dwActionSettings already in the task
                // and closes the activities above it.
                settingsActivity.putExtra("action_id", action.ruleId);
                settingsActivity.putExtra("action_type", action.type);
                settingsActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(settingsActivity);
            }
        }
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu has a single item with id 0, and its listener is this activity, so any click in
        // it reaches onMenuItemClick as a delete.
        menu.add(0, 0, 0, context.getString(R.string.adf_delete_action)).setOnMenuItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy, so the adapter must not be used after this point.
        actionsDbAdaptor.close();
    }

    public boolean onMenuItemClick(MenuItem item) {
        dwActionsDbAdapter.actionRow action;
        ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
        // The cast holds because the menu was created for the list, which supplies
        // AdapterContextMenuInfo with the pressed position.
        int pos = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        action = (dwActionsDbAdapter.actionRow) actionsDbAdaptor.getItem(pos);
        if (action != null) {
            // The row is deleted by its ruleId, then updateIndexesAfterDeletion is given the
            // removed position, and only after both is the list reloaded.
            actionsDbAdaptor.deleteAction(action.ruleId);
            actionsDbAdaptor.updateIndexesAfterDeletion(pos);
            // Refresh the contents of the list view
            actionsDbAdaptor.refreshContents();
            // Ensure the UI also refresh
            actionsDbAdaptor.notifyDataSetChanged();
        }
        // Returning false does not mark the click as consumed.
        return false;
    }

}

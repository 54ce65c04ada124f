/*
 * Shows an AlertDialog for browsing directories from a start path, where "." jumps to the root and
 * ".." goes up one level, with an optional button to create a subfolder. The positive button
 * reports the current path to a FolderDialogListener. chooseDir builds the dialog. List clicks and
 * folder creation change m_dir and then call updateDirectory, which refills m_subdirs in place,
 * updates the path bar, re-evaluates the buttons and notifies the adapter. The adapter wraps the
 * same m_subdirs list, so that list must be changed in place rather than replaced. The positive
 * and new-folder buttons are enabled only while m_dir is a writable directory.
 */
package com.symbol.datawedge.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.symbol.datawedge.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderPickerDialog {
	
	private Context m_context;
	/**
	 * Default start folder, also used as the fallback when the requested start path is unusable;
	 * it is not checked for existence itself.
	 */
	public static String SD_CARD = "/sdcard";
	/**
	 * Current path, changed by every navigation step; it persists on the instance, so a later
	 * chooseDir() with no argument resumes at the last folder shown.
	 */
	private String m_dir = SD_CARD;
	/**
	 * The same list object is handed to the adapter, which is why updateDirectory clears and
	 * refills it instead of assigning a new list.
	 */
	private List<String> m_subdirs = null;
	private FolderDialogListener m_FolderDialogListener = null;
	private ArrayAdapter<String> m_listAdapter = null;	
	private boolean m_allowNewFolder = false;
	/**
	 * Entries are compared with exact string equality against File.getPath() of each child folder.
	 */
	private List<String> m_excludeFolders = null;
	private String m_tittle;
	/**
	 * Set by chooseDir; updateButtons dereferences it, so updateDirectory may only run after a
	 * dialog has been created.
	 */
	AlertDialog m_dirsDialog = null;
	/**
	 * Stays null unless the picker was built with allowNewFolder.
	 */
	Button m_newDirButton = null;
	
	public FolderPickerDialog(Context context, String tittle, 
			boolean allowNewFolder, FolderDialogListener folderDialogListener)
	{
		m_context = context;
		m_FolderDialogListener = folderDialogListener;
		m_tittle = tittle;
		m_allowNewFolder = allowNewFolder;
	}
	
	/**
	 * chooseDir() shows a folder picker dialog allowed to select folders from external storage.
	 * 
	 * If m_dir is empty, then choose /sdcard as the default folder
	 */
	public void chooseDir()
	{	
		if(m_dir==null || m_dir.length()==0)
			chooseDir(SD_CARD);
		else
			chooseDir(m_dir);
	}
	
	/**
	 * chooseDir(String) shows a folder picker dialog allowed to select folders from external storage.
	 * 
	 * @param start_dir Start the dialog at this folder.
	 */
	public void chooseDir(String start_dir)
	{
		
		File dirfile = new File(start_dir);
		
		// If initial directory nonexistent or is a file, then use the default folder
		if(!(dirfile.exists()) || !(dirfile.isDirectory()))
			start_dir = SD_CARD;
		
		m_dir = start_dir;
		// m_dir is assigned before listing because getDirectories decides whether to add "." and
		// ".." by looking at m_dir, not at its argument.
		m_subdirs = getDirectories(start_dir);
		
		class FolderDialogOnClickListener implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int item)
			{	
				String m_dir_old = m_dir;
				// The clicked label is read back from the adapter; a trailing '/' is stripped
				// before the name is compared or appended.
				String sel = ""+((AlertDialog)dialog).getListView().getAdapter().getItem(item);
				if (sel.charAt(sel.length()-1) == '/'){
					sel = sel.substring(0,sel.length()-1);
				}
				
				// Navigate to the selected directory
				if(sel.equals(".")){
					// Go to the root folder
					m_dir = "/";				
				}else if (sel.equals("..")){
					// Example: "/sdcard/Download" has its last '/' at 7, giving "/sdcard";
					// "/sdcard" has it at 0, which is not > 0, so the result is "/".
					if(m_dir.lastIndexOf("/")>0){
						m_dir = m_dir.substring(0,m_dir.lastIndexOf("/"));
					}else{
						m_dir = "/";
					}
				}else{   
					// Checks the old path so that at "/" selecting "sdcard" gives "/sdcard" rather
					// than "//sdcard".
					if(!(m_dir_old.endsWith("/")))
						m_dir += "/";					
					m_dir+=sel;
				}
				updateDirectory();
			}
		}
		
		// The start path becomes the text of the gray path bar, and m_tittle becomes the heading
		// above it.
		AlertDialog.Builder dialogBuilder = 
			createDirectoryChooserDialog(start_dir, m_subdirs, new FolderDialogOnClickListener() );

		dialogBuilder.setPositiveButton(m_context.getResources().getString(R.string.settings_folder_picker_positive_button_txt),
			new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if(m_FolderDialogListener!=null){
						// Reports whatever folder was navigated to last. The negative button has
						// no listener and only dismisses.
						m_FolderDialogListener.onChosenDir(m_dir);
					}
				}
			}).setNegativeButton(m_context.getResources().getString(R.string.settings_folder_picker_negative_button_txt), null);
		
		m_dirsDialog = dialogBuilder.create();
		m_dirsDialog.show();
		// AlertDialog.getButton returns the buttons only once the dialog exists, so button state
		// is set after show().
		updateButtons();
	}
	
	private void updateButtons(){
		// Enable positive button only if directory path is a writable directory
		boolean pos_btn_state = false;
		// Enable new folder button only if directory path is a writable directory
		File file = new File(m_dir);
		// A path that is a directory but not writable, such as a read-only root, disables both
		// selecting and creating.
		if(file.isDirectory() && file.canWrite()){
			pos_btn_state = true;
		}
		m_dirsDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(pos_btn_state);	
		if(m_newDirButton!=null){
			m_newDirButton.setEnabled(pos_btn_state);
		}
	}
	
	private int createSubDir(String newDir){
		// Result codes: -1 when the path already exists, 0 when it was created, 1 when mkdir
		// failed; mkdir creates a single level only.
		int ret_val = -1;
		File createFile = new File(newDir);
		if(createFile.exists()){
			ret_val = -1;
		}else{
			if(createFile.mkdir()){
				ret_val = 0;	
			}else{
				ret_val =  1;
			}
		}
		if(ret_val==0){
			// Setting Unix permissions to rwxrwxrwx
			createFile.setExecutable(true, false);
			createFile.setReadable(true, false);
			createFile.setWritable(true, false);
		}
		return ret_val;
	}
	
	private List<String> getDirectories(String dir) 
	{
		List<String> dirs = new ArrayList<String>();
		
		try 
		{
			File dirf = new File(dir);
			
			// Add "." and ".." paths
			if(!m_dir.equals("/")){
				dirs.add(".");
			}
			if(!m_dir.equals("/")){
				dirs.add("..");
			}
			
			if (dirf.exists() && dirf.isDirectory()) 
			{
				File[] files = dirf.listFiles();
				
				// listFiles returns null on an I/O error, in which case only the navigation
				// entries remain.
				if(files != null) // Directory contents could not be read
				{
					for (File file : files) 
					{
						// Hidden folders, such as names starting with '.', are never listed.
						if (file.isDirectory() && !file.isHidden()) 
						{
							// Add dir to list of dirs unless it matches an item in the m_excludeFolders list
							boolean add_to_list = true;
							if(m_excludeFolders!=null){
								for(String exPath : m_excludeFolders) {
									// getPath joins the listed path and the child name, so an
									// exclude entry must be spelled exactly the same way, e.g.
									// "/sdcard/Android" when browsing "/sdcard".
									if(exPath.equals(file.getPath())){
										add_to_list = false; // Don't add
									}
								}
							}
							if(add_to_list){
								dirs.add(file.getName());
							}
						}
					}
				}
			}
		} catch (Exception e) 
		{
			// Any exception, such as a SecurityException, is logged, and the entries gathered so
			// far are still returned.
			e.printStackTrace();
		}

		// Plain String order is case-sensitive: "." and ".." sort before letters, and "Zeta" comes
		// before "alpha".
		Collections.sort(dirs, new Comparator<String>() {
			public int compare(String o1, String o2) 
			{
				return o1.compareTo(o2);
			}
		});

		return dirs;
	}
	
	
	/**
	 * Builds a vertical custom title holding the heading, the path bar kept in m_titleView for
	 * later updates, and the optional new-folder button.
	 */
	private AlertDialog.Builder createDirectoryChooserDialog(String title, List<String> listItems, 
			DialogInterface.OnClickListener onClickListener)
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(m_context);
		
		LinearLayout titleLayout1 = new LinearLayout(m_context);
		titleLayout1.setOrientation(LinearLayout.VERTICAL); 
		
		m_titleView1 = new TextView(m_context);
		m_titleView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_titleView1.setTextAppearance(m_context, android.R.style.TextAppearance_Large);
		m_titleView1.setText(m_tittle);
		titleLayout1.addView(m_titleView1);
		
		m_titleView = new TextView(m_context);
		m_titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		m_titleView.setBackgroundColor(m_context.getResources().getColor(android.R.color.darker_gray));
		m_titleView.setTextAppearance(m_context, android.R.style.TextAppearance_Large);
		m_titleView.setTextColor(m_context.getResources().getColor(android.R.color.black));
		m_titleView.setGravity(Gravity.CENTER_VERTICAL);
		m_titleView.setText(title);
		titleLayout1.addView(m_titleView);
		
		if (m_allowNewFolder)
		{
			m_newDirButton = new Button(m_context);
			m_newDirButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			m_newDirButton.setText(m_context.getResources().getString(R.string.settings_folder_picker_new_folder));
			m_newDirButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{							
					// Show new folder name input dialog 
					final EditText input = new EditText(m_context);		
					new AlertDialog.Builder(m_context).
						setTitle(m_context.getResources().getString(R.string.settings_export_create_new_folder_desc)).
						setView(input).setPositiveButton(m_context.getResources().getString(R.string.settings_folder_picker_positive_button_txt), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								int retVal = 0;
								Editable newDir = input.getText(); 
								String newDirName = newDir.toString();
								// An empty name yields m_dir + "/", which exists, so createSubDir
								// returns -1 and the "exists" toast is shown.
								String path = m_dir+"/"+newDirName;
								retVal = createSubDir(path);
								
								if(retVal==0){
									// On success the picker moves into the new folder right away.
									m_dir = m_dir+"/"+newDirName;
									updateDirectory();
								}else if(retVal==1){
									Toast.makeText(
											m_context,	m_context.getResources().getString(R.string.alert_dialog_fail_cre_dir)
													+ newDirName,
											Toast.LENGTH_SHORT).show();
								}else if(retVal==-1){
									Toast.makeText(
											m_context, m_context.getResources().getString(R.string.alert_dialog_exist_dir)
													+ newDirName,
											Toast.LENGTH_SHORT).show();
								}
							}
					}).setNegativeButton(m_context.getResources().getString(R.string.settings_folder_picker_negative_button_txt), null).show();
				}
			});						
			titleLayout1.addView(m_newDirButton);
		}
		
		dialogBuilder.setCustomTitle(titleLayout1);
		
		m_listAdapter = createListAdapter(listItems);
		
		// Passing -1 pre-checks no item; a click navigates at once instead of just marking a
		// choice.
		dialogBuilder.setSingleChoiceItems(m_listAdapter, -1, onClickListener);
		dialogBuilder.setCancelable(true);
		return dialogBuilder;
	}
	
	private void updateDirectory() 
	{
		m_subdirs.clear();
		m_subdirs.addAll(getDirectories(m_dir));
		m_titleView.setText(m_dir);
		
		updateButtons();		

		// Called after the list refill so the ListView redraws from the new contents.
		m_listAdapter.notifyDataSetChanged();
	}
	
	private ArrayAdapter<String> createListAdapter(List<String> items)
	{
		return new ArrayAdapter<String>(m_context, 
				android.R.layout.select_dialog_item, android.R.id.text1, items)
		{
			@Override 
			public View getView(int position, View convertView, ViewGroup parent) 
			{ 
				View v = super.getView(position, convertView, parent); 
				if (v instanceof TextView) 
				{ 
					// Enable list item (directory) text wrapping 
					TextView tv = (TextView) v; 
					if (tv != null) {
						// WRAP_CONTENT height and no ellipsis let long folder names wrap onto
						// several lines instead of being cut off.
						tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						tv.setEllipsize(null);
					}
				} 
				return v; 
			}
		};
	}
	
	private TextView m_titleView;
	private TextView m_titleView1;
	
	/**
	 * Allows you to add a path to a list of paths in the local
	 * file system that should be excluded when browsing for folders.
	 * 
	 * @param excludePath - a single path on the local file system
	 *                      that you want to exclude from browsing.
	 */
	public void addToExcludeList(String excludePath){
		// The list is created on the first call even when the path is rejected; null or empty
		// paths are ignored, and duplicates are kept.
		if(m_excludeFolders==null){
			m_excludeFolders = new ArrayList<String>();
		}
		if(excludePath!=null && excludePath.length()>0){
			m_excludeFolders.add(excludePath);
		}
	}
	
	/**
	 * Listener interface for FolderPickerDialog success callback.  Implement
     * this interface to receive the directory path that was chosen.
	 *
	 */
	public interface FolderDialogListener 
	{
		public void onChosenDir(String chosenDir);
	}
}

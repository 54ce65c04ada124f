/*
 * Shows an AlertDialog for picking a file, built like FolderPickerDialog: it lists the folders
 * (not hidden, not excluded) and the files the filter accepts in the current folder, "." jumps to
 * the root and ".." goes up one level. A click on a folder opens it; a click on a file reports its
 * path to the FileDialogListener and closes the dialog.
 */
package com.symbol.datawedge.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.symbol.datawedge.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilePickerDialog {

	private Context m_context;
	private String m_dir = FolderPickerDialog.SD_CARD;
	private String m_tittle;
	private FileDialogListener m_FileDialogListener = null;
	private FilenameFilter m_fileFilter = null;
	private List<String> m_excludeFolders = new ArrayList<String>();
	private List<String> m_entries = new ArrayList<String>();
	private ArrayAdapter<String> m_listAdapter = null;
	AlertDialog m_filesDialog = null;

	public FilePickerDialog(Context context, String tittle, FileDialogListener fileDialogListener)
	{
		m_context = context;
		m_tittle = tittle;
		m_FileDialogListener = fileDialogListener;
	}

	public void setFileFilter(FilenameFilter filter)
	{
		m_fileFilter = filter;
	}

	public void addToExcludeList(String excludePath)
	{
		if(excludePath!=null && excludePath.length()>0){
			m_excludeFolders.add(excludePath);
		}
	}

	/**
	 * Shows the picker starting at start_dir, or at /sdcard when that is no folder.
	 */
	public void chooseFile(String start_dir)
	{
		File dirfile = new File(start_dir);
		if(!(dirfile.exists()) || !(dirfile.isDirectory()))
			start_dir = FolderPickerDialog.SD_CARD;
		m_dir = start_dir;
		m_entries.addAll(getEntries(m_dir));
		m_listAdapter = new ArrayAdapter<String>(m_context, android.R.layout.select_dialog_item, android.R.id.text1, m_entries);

		m_filesDialog = new AlertDialog.Builder(m_context)
			.setTitle(m_tittle + "\n" + m_dir)
			.setSingleChoiceItems(m_listAdapter, -1, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int item)
				{
					String sel = m_entries.get(item);
					if(sel.equals(".")){
						m_dir = "/";
					}else if(sel.equals("..")){
						m_dir = m_dir.lastIndexOf("/")>0 ? m_dir.substring(0, m_dir.lastIndexOf("/")) : "/";
					}else{
						File f = new File(m_dir, sel.endsWith("/") ? sel.substring(0, sel.length()-1) : sel);
						if(!f.isDirectory()){
							dialog.dismiss();
							if(m_FileDialogListener!=null)
								m_FileDialogListener.onChosenDir(f.getPath());
							return;
						}
						m_dir = f.getPath();
					}
					m_entries.clear();
					m_entries.addAll(getEntries(m_dir));
					m_filesDialog.setTitle(m_tittle + "\n" + m_dir);
					m_listAdapter.notifyDataSetChanged();
				}
			})
			.setNegativeButton(m_context.getResources().getString(R.string.settings_folder_picker_negative_button_txt), null)
			.setCancelable(true)
			.create();
		m_filesDialog.show();
	}

	/**
	 * Navigation entries, then sub-folders (with a trailing '/'), then the files the filter takes.
	 */
	private List<String> getEntries(String dir)
	{
		List<String> dirs = new ArrayList<String>();
		List<String> files = new ArrayList<String>();
		if(!dir.equals("/")){
			dirs.add(".");
			dirs.add("..");
		}
		File[] list = new File(dir).listFiles();
		if(list != null)
		{
			for(File file : list)
			{
				if(file.isHidden())
					continue;
				if(file.isDirectory()){
					if(!m_excludeFolders.contains(file.getPath()))
						dirs.add(file.getName() + "/");
				}else if(m_fileFilter == null || m_fileFilter.accept(file.getParentFile(), file.getName())){
					files.add(file.getName());
				}
			}
		}
		Collections.sort(dirs);
		Collections.sort(files);
		dirs.addAll(files);
		return dirs;
	}

	/**
	 * Listener interface for FilePickerDialog success callback: receives the path of the chosen
	 * file.
	 */
	public interface FileDialogListener
	{
		public void onChosenDir(String chosenFile);
	}
}

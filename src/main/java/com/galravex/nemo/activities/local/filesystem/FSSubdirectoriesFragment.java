/*
 * Shows the subdirectories of one directory as a plain list and opens a directory screen when a
 * row is tapped. The directory comes from the PATH fragment argument, or from the service's main
 * directory when that argument is null. On each onStart, NemoListHandler connects the list view to
 * the row-filling and click callbacks and runs the loader, which asks FSContentService for the
 * directory content. The application context saved in onAttach is later used to choose the tablet
 * or phone activity.
 */
package com.galravex.nemo.activities.local.filesystem;

import android.app.Activity;
import android.content.Context;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.local.BaseLocalContainersFragment;
import com.galravex.nemo.services.localcontent.FSContentService;
import com.galravex.nemo.services.localcontent.FSDirectoryContent;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.widget.list.BaseListWithLoadingView;
import com.melsavia.android.widget.list.DataLoader;
import com.calnevia.purelounge.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(resName = "frag_static_fullscreen_list")
public class FSSubdirectoriesFragment extends BaseLocalContainersFragment {
	
	private static final Logger logger = LoggerFactory.getLogger(FSSubdirectoriesFragment.class);

	/**
	 * Set in onAttach, which Android runs before onStart, so it is available by the time a row can
	 * be clicked.
	 */
	private Context appContext;

	/**
	 * When this argument is absent it stays null, and the loader falls back to the service's main
	 * directory path.
	 */
	@FragmentArg("PATH")
	String thisDirectoryPath;

	@ViewById
	BaseListWithLoadingView listView;

	@Bean
	FSContentService contentService;

	@Override
	public void onStart() {
		super.onStart();

		// The handler is rebuilt on every onStart, so a returning fragment reloads the directory
		// rather than keeping old rows.
		NemoListHandler.getInstance(listView, NemoListAdapter.Configuration.getNew(), new ListInteractions<File>() {

			@Override
			public void fillRowData(RowData rowData, File object) {
				rowData.title = object.getName();
			}

			@Override
			public void onObjectClick(File object) {
				// The service turns the clicked File into the path string that is handed to the
				// next directory activity.
				String clickedDirectoryPath = contentService.getDirectoryPath(object);

				// The isTablet boolean resource picks the layout: tablets open the two-pane
				// directory activity and other devices the single-pane one.
				if (appContext.getResources().getBoolean(R.bool.isTablet)) {
					FSDirectoryTwoPaneActivity.start(getActivity(), clickedDirectoryPath);
				} else {
					FSDirectorySinglePaneActivity.start(getActivity(), clickedDirectoryPath);
				}
			}

		}).loadDataInBackground(new DataLoader<File>() {

			@Override
			public List<File> loadData() {
				String path;
				if (thisDirectoryPath != null) {
					path = thisDirectoryPath;
				} else {
					path = contentService.getMainDirectoryPath();
				}

				FSDirectoryContent directoryContent = contentService.getDirectoryContent(path);
				// When the service returns null content, an empty list is returned instead, so the
				// handler gets a list with no rows rather than null.
				return directoryContent == null ? Collections.<File> emptyList() : directoryContent.getSubdirectories();
			}

		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appContext = activity.getApplicationContext();
	}

}

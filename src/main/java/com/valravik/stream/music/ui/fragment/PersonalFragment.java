/*
 * Main tab that lists the user's playlists stored in the local database. A header row opens the
 * favorites screen, and a sync action gets a YouTube OAuth token and then opens a sync screen.
 * onCreateView inflates and binds the layout, and onViewCreated builds the adapter and its
 * listeners. Sync runs in this order: pickUserAccount, then onActivityResult stores mEmail, then
 * getTask starts LoadAuthYoutube, which fetches the token in the background and, on success,
 * pushes PlayListSynFragment with a callback that reloads the playlists. Recoverable auth errors
 * go through handleException to a Google Play services screen, and its OK result re-enters
 * onActivityResult, which retries with the stored mEmail.
 */
package com.valravik.stream.music.ui.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.widget.OverScrollDecoratorHelper;
import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsMainFragment;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.playlist.PlayList;
import com.valravik.stream.music.ui.adapter.SyncListAdapter;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class PersonalFragment extends AbsMainFragment {
	
	@Bind(R.id.toolbar) protected Toolbar toolbar;
	@Bind(R.id.rv_play_queue_list) protected RecyclerView queueView;
	@Bind(R.id.rv_sync_list) protected RecyclerView			syncView;
	
	private ArrayList<PlayList> 	syncPlaylist;
	private ArrayList<PlayList>		favoritePlaylist;
	private ProgressDialog				progressDialog;
	private DataHelper		dbHelper;
	private SyncListAdapter adapter;
	

	// FOR THE REQUEST CODES
	static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
	/**
	 * These request codes let onActivityResult tell the account picker apart from the two recovery
	 * screens.
	 */
	static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;
	/**
	 * Null until an account is picked; it is set from the picker result and reused when a token
	 * request is retried after recovery.
	 */
	private String mEmail;
	/**
	 * GoogleAuthUtil.getToken expects an "oauth2:" prefix before the scope, which asks for an
	 * OAuth2 access token for YouTube.
	 */
	private static final String SCOPE = "oauth2:"
		+ "https://www.googleapis.com/auth/youtube";
	
	public static PersonalFragment newInstance (){

		Bundle args = new Bundle();

		PersonalFragment fragment = new PersonalFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.view_fragment_personal, container, false);
		// Binding into the inflated root sets the fields before onViewCreated reads them.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		toolbar.setTitle(getString(R.string.tab_my_video));
		dbHelper = new DataHelper(getContext(), "db.sqlite");
		favoritePlaylist = new ArrayList<PlayList>();
		adapter = new SyncListAdapter(getContext());
		adapter.setList(dbHelper.getAllPlayList());
		// The token argument is ignored; any sync click starts the account picker.
		adapter.setOnSynItemListener(new SyncListAdapter.OnSynItemListener() {
			@Override
			public void onClickSyn(String token) {
				pickUserAccount();
			}
		});
		adapter.setFirstOnly(false);
		adapter.enableAnim(false);
		syncView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		OverScrollDecoratorHelper.setUpOverScroll(syncView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
		syncView.setAdapter(adapter);
		// Fixed size lets RecyclerView skip measuring itself again when items change, and nested
		// scrolling off stops it from passing scroll to a nested-scrolling parent.
		syncView.setHasFixedSize(true);
		syncView.setNestedScrollingEnabled(false);
		
		initToolbarMenu(toolbar);

		adapter.setOnClickItemListener(new SyncListAdapter.OnClickItemListener() {
			@Override
			public void onClickItem(ArrayList<PlayList> list, int position) {
				start(UserPlayListFragment.newInstance(list.get(position)));
			}
		});

        adapter.setHeaderListener(new SyncListAdapter.OnHeaderClickListener() {
            @Override
            public void onClickItem() {
                start(FavoriteFragment.newInstance());
            }
        });
	}
	
	private void pickUserAccount() {
		// Only Google accounts are offered, and passing false means the chooser is not forced to
		// show every time.
		String[] accountTypes = new String[] { "com.google" };
		Intent intent = AccountPicker.newChooseAccountIntent(null, null,
				accountTypes, false, null, null, null, null);
		startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results are handled whatever their code: OK stores the account and starts the
		// token task, and CANCELED shows a toast. Recovery codes are handled only with RESULT_OK,
		// so code 1001 with RESULT_CANCELED falls through to the parent.
		if (requestCode == REQUEST_CODE_PICK_ACCOUNT){
			if (resultCode == Activity.RESULT_OK) {
				mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				getTask(mEmail, SCOPE);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toast.makeText(getActivity(), "You must pick an account",
						Toast.LENGTH_SHORT).show();
			}
		} else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR
				|| requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR) && (resultCode == Activity.RESULT_OK)) {
			handleAuthorizeResult(resultCode, data);
			// Returning here keeps a handled recovery result from also reaching the parent.
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The token is fetched in a background task because GoogleAuthUtil.getToken blocks and throws
	 * IllegalStateException on the main thread.
	 */
	private class LoadAuthYoutube extends AsyncTask<Void, Void, String> {

        private static final String TAG = "TokenInfoTask";
        protected String mScope;
        /**
         * This field shadows the fragment's mEmail; the task uses the value it was given at
         * construction.
         */
        protected String mEmail;

        LoadAuthYoutube(String email,String scope) {
            this.mScope = scope;
            this.mEmail = email;
        }

        @Override
        protected String doInBackground(Void... params) {
            // An IOException or JSONException ends the fetch with null, which onPostExecute
            // ignores.
            try {
                return fetchTokenFromServer();
            } catch (IOException ex) {
            } catch (JSONException e) {
            }
            return null;
        }
		@Override
		protected void onPostExecute(String response) {
			// A null or empty token does nothing, so failed fetches end silently here apart from
			// the recovery path.
			if (response != null && (!response.isEmpty())) {
                PlayListSynFragment playListSynFragment = PlayListSynFragment.newInstance(response);
				// When the sync screen asks for a refresh, all playlists are reloaded from the
				// database and the list is redrawn without animation.
				playListSynFragment.setRefreshData(new PlayListSynFragment.RefreshData() {
					@Override
					public void refreshData() {
						syncPlaylist = dbHelper.getAllPlayList();
						adapter.setList(syncPlaylist);
						adapter.enableAnim(false);
						adapter.notifyDataSetChanged();
					}
				});
				start(playListSynFragment);
			}
		}

		private String fetchTokenFromServer() throws IOException,
			JSONException {
			// The empty default means any caught exception returns "", which onPostExecute treats
			// as a failure.
			String token = "";
			try {
				token = GoogleAuthUtil.getToken(_mActivity, mEmail, mScope);
			} catch (UserRecoverableAuthException userRecoverableException) {
				// This runs on the background thread, so handleException posts its UI work to the
				// main thread.
				handleException(userRecoverableException);
			} catch (GoogleAuthException fatalException) {
				fatalException.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return token;
		}
	}
	/**
	 * Null data shows the unknown-error toast before the result code is checked; RESULT_OK retries
	 * the token request with the stored mEmail.
	 */
	private void handleAuthorizeResult(int resultCode, Intent data) {
    	if (data == null) {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_unknown), Toast.LENGTH_SHORT).show();
            return;
        }
 
        if (resultCode == Activity.RESULT_OK) {
            getTask(mEmail, SCOPE);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_reject), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_unknown), Toast.LENGTH_SHORT).show();
        }
    }
	private void getTask(String email, String scope) {
		// A new task is created on each call because an AsyncTask instance can be executed only
		// once.
		new LoadAuthYoutube(email, scope).execute();
	}
	
	@Override public void onResume() {
		super.onResume();
	}
	public void update(){
		// Reloads every playlist from the database and redraws the list.
		adapter.setList(dbHelper.getAllPlayList());
		adapter.notifyDataSetChanged();
	}
	@Override public void onDestroy() {
		// Closing the helper here means update and the refresh callback must not run after
		// destroy.
		dbHelper.close();
		super.onDestroy();
	}

	public void handleException(final Exception e) {
		// Dialogs and activity starts must run on the UI thread, while this is called from
		// doInBackground.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// GooglePlayServicesAvailabilityException is a subclass of
				// UserRecoverableAuthException, so it has to be checked first or the services
				// dialog would never be shown.
				if (e instanceof GooglePlayServicesAvailabilityException) {
					// The Google Play services APK is old, disabled, or not present.
					// Show a dialog created by Google Play services that allows
					// the user to update the APK
					int statusCode = ((GooglePlayServicesAvailabilityException) e)
						.getConnectionStatusCode();
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode,
						getActivity(),
						REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
					dialog.show();
				} else if (e instanceof UserRecoverableAuthException) {
					// Unable to authenticate, such as when the user has not yet granted
					// the app access to the account, but the user can fix this.
					// Forward the user to an activity in Google Play services.
					Intent intent = ((UserRecoverableAuthException) e).getIntent();
					// This reuses the play services request code; onActivityResult treats both
					// recovery codes the same, so an OK result still leads to a retry.
					startActivityForResult(intent,
						REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				}
			}
		});
	}
}

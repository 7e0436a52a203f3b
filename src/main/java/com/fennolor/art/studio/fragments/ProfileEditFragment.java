/*
 * Lets the user edit their display name, gender and avatar, working directly on
 * RemoteConfig.currentUser. Tapping the avatar opens an image picker. The picked image goes
 * through a size check and a square crop, and the cropped result is kept in avatarUri. Done
 * validates the name, then either uploads the new avatar together with the new fields or, with no
 * new avatar, saves the user only if something changed. Back and Done, except after a failed
 * upload, end in finishWithResult, which reports whether anything was saved and removes the
 * fragment.
 */
package com.fennolor.art.studio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import cas.sweet.snap.selfies.camera.R;
import com.fennolor.art.studio.activity.MainActivity;
import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.adapter2.StringListAdapter;
import com.fennolor.art.studio.config.RemoteConfig;
import com.fennolor.art.studio.helper.UserRepository;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileEditFragment extends Fragment {

	private FragmentActivity activity;
	private ImageView avatarView;
	private EditText displayNameEdit;
	/**
	 * Null until a crop succeeds; its presence decides whether Done uploads an avatar or only
	 * saves the user.
	 */
	private Uri avatarUri;
	private ProfileEditFragment.OnProfileResultListener resultListener;

	/**
	 * Maps spinner position to the stored gender: position 0 (Male) stores 1 and position 1
	 * (Female) stores 2. Position 2, the "Gender" prompt, leaves the stored value unchanged.
	 */
	private void setGender(int position) {
		if (position == 0) {
			RemoteConfig.currentUser.gender = 1;
		} else if (position == 1) {
			RemoteConfig.currentUser.gender = 2;
		}
	}

	public interface OnProfileResultListener {

		void onProfileResult(boolean messageSent);
	}

	public static ProfileEditFragment newInstance(int choice) {
		Bundle args = new Bundle();
		args.putSerializable("layoutid", choice);

		ProfileEditFragment fragment = new ProfileEditFragment();
		fragment.setArguments(args);
		return fragment;

	}

	/**
	 * The listener is told before the fragment is removed. true means the user was saved or
	 * uploaded; false means nothing changed or the user pressed back. Always returns true.
	 */
	private boolean finishWithResult(boolean result) {
		if (resultListener != null) {
			resultListener.onProfileResult(result);
		}
		closeFragment();
		return true;
	}

	/**
	 * Uses the activity field set in onCreateView, so it needs the view to have been created.
	 * commitAllowingStateLoss lets it run from the upload callback even after the activity has
	 * saved its state.
	 */
	public boolean closeFragment() {
		ImageUtils.hideKeyboard(activity);
		if (activity != null && activity instanceof MainActivity) {
			((MainActivity) activity).hideProgress();
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.remove(ProfileEditFragment.this);
		ft.commitAllowingStateLoss();
		return true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_profile_edit, container, false);
		activity = getActivity();

		getArguments().getInt("layoutid");

		// With no avatar URL nothing is loaded and the layout's own image stays.
		if (RemoteConfig.currentUser.avatarUrl != null && !RemoteConfig.currentUser.avatarUrl.equals("")) {
			ImageView imageView = (ImageView) rootView.findViewById(R.id.imv_profile_edit_avatar);
			RequestCreator creator = Picasso.with(getActivity()).load(RemoteConfig.currentUser.avatarUrl);
			creator.placeholder(R.color.place_holder_even);
			creator.error(R.color.place_holder_even);
			creator.fit();
			creator.into(imageView);
		}

		displayNameEdit = (EditText) rootView.findViewById(R.id.edt_profile_edit_display_name);
		if (RemoteConfig.currentUser.getDisplayName() != null) {
			displayNameEdit.setText(RemoteConfig.currentUser.getDisplayName());
		}

		final Spinner spinner = (Spinner) rootView.findViewById(R.id.spn_profile_edit_gender);
		List<String> list = new ArrayList<>();
		list.add("Male");
		list.add("Female");
		list.add("Gender");
		ArrayAdapter<String> dataAdapter = new StringListAdapter(activity, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		// Inverse of setGender: stored 1 selects Male, 2 selects Female, and any other value,
		// including 0, selects the last entry, "Gender".
		int position = RemoteConfig.currentUser.gender;
		if (position == 1) {
			spinner.setSelection(0);
		} else if (position == 2) {
			spinner.setSelection(1);
		} else {
			spinner.setSelection(list.size() - 1);
		}

		rootView.findViewById(R.id.imb_profile_edit_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears an error left from an earlier attempt before validating again.
				displayNameEdit.setError(null);
				String displayName = displayNameEdit.getText().toString();
				if (TextUtils.isEmpty(displayName)) {
					displayNameEdit.setError(getString(R.string.error_field_required));
					displayNameEdit.requestFocus();
				} else {
					if (activity != null && activity instanceof MainActivity) {
						((MainActivity) activity).showProgress();
					}
					// The new name and gender are set on currentUser before it is passed to
					// uploadAvatar. On failure the fragment stays open for another try, but
					// currentUser already holds the new values.
					if (avatarUri != null) {
						RemoteConfig.currentUser.displayName = displayName;
						setGender(spinner.getSelectedItemPosition());
						UserRepository.uploadAvatar(activity, RemoteConfig.currentUser, avatarUri,
								new UserRepository.LoadCallback() {
									@Override
									public void onFailure() {
										if (activity != null && activity instanceof MainActivity) {
											((MainActivity) activity).hideProgress();
										}
										Toast.makeText(activity, "Upload Failed. Please try again", Toast.LENGTH_LONG).show();
									}

									@Override
									public void onSuccess() {
										finishWithResult(true);
									}
								});
					} else {
						// Treated as unchanged when the name matches and the stored gender equals
						// the position plus one. For example, Female at position 1 matches a
						// stored 2. In that case false is reported and nothing is saved.
						if (displayName.equals(RemoteConfig.currentUser.getDisplayName()) && RemoteConfig.currentUser.gender == (spinner.getSelectedItemPosition() + 1)) {
							finishWithResult(false);
						} else {
							RemoteConfig.currentUser.displayName = displayName;
							setGender(spinner.getSelectedItemPosition());
							// true is reported right after saveUser is called, without waiting for
							// any result from it.
							UserRepository.saveUser(RemoteConfig.currentUser);
							finishWithResult(true);
						}

					}
				}
			}
		});

		avatarView = (ImageView) rootView.findViewById(R.id.imv_profile_edit_avatar);
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked image comes back to onActivityResult under Crop.REQUEST_PICK.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, Crop.REQUEST_PICK);
			}
		});

		rootView.findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult(false);
			}
		});
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A pick needs RESULT_OK to continue, while a crop result is forwarded with any result
		// code so handleCropResult can react to errors. An image that fails the size check is not
		// cropped.
		if (requestCode == Crop.REQUEST_PICK && resultCode == Activity.RESULT_OK) {
			Uri selectedImageUri = data.getData();
			if (ImageUtils.isWithinSizeLimit(selectedImageUri, activity)) {
				startCrop(selectedImageUri);
			}
		} else if (requestCode == Crop.REQUEST_CROP) {
			handleCropResult(resultCode, data);
		}
	}

	private void startCrop(Uri source) {
		// Every crop writes to the same "cropped" file in the cache directory, so each new crop
		// replaces the last one; the aspect extras ask for a 1:1 crop.
		Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));
		Intent intent = new Intent();
		intent.setData(source);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
		intent.putExtra("aspect_x", 1);
		intent.putExtra("aspect_y", 1);
		intent.setClass(activity, CropImageActivity.class);
		startActivityForResult(intent, Crop.REQUEST_CROP);
	}

	private void handleCropResult(int resultCode, Intent result) {
		if (resultCode == Activity.RESULT_OK) {
			avatarUri = Crop.getOutput(result);
			// ImageView.setImageURI ignores a URI equal to the current one, and the crop output is
			// always the same file. Clearing it first forces the new crop to be shown.
			avatarView.setImageURI(null);
			avatarView.setImageURI(avatarUri);
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(activity, "Cannot crop image", Toast.LENGTH_SHORT).show();
		}
	}

	public void setResultListener(ProfileEditFragment.OnProfileResultListener listener) {
		resultListener = listener;
	}
}

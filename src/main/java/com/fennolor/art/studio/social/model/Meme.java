/*
 * Parcelable entry for a meme or troll image, or a title row when it is built with a rest id and a
 * title name. Its download state comes from whether a cached file exists in a folder chosen by the
 * meme flag. Its thumbnail and full URLs are derived lazily from the name and cached after the
 * first call.
 */
package com.fennolor.art.studio.social.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fennolor.art.studio.utils.ImageUtils;
import com.fennolor.art.studio.model.ResourcePaths;

import java.io.File;

public class Meme implements Parcelable {
	public static final int TYPE_NOT_DOWNLOAD = 0, TYPE_DOWNLOADING = 1, TYPE_DOWNLOADED = 2;
	private String name, mUrl, mThumb;
	private int mDownloadType, mRestId;
	private boolean mIsMeme;

	public static final Parcelable.Creator<Meme> CREATOR = new Parcelable.Creator<Meme>() {
		@Override
		public Meme createFromParcel(Parcel source) {
			return new Meme(source);
		}

		@Override
		public Meme[] newArray(int size) {
			return new Meme[size];
		}
	};
	private boolean mIsTitle;
	private String mTitleName;
	private File mStorageFile;

	public Meme(String name) {
		this.name = name;
	}

	public Meme(int restId, boolean mIsMeme, String name) {
		this.mRestId = restId;
		this.mIsMeme = mIsMeme;
		this.mTitleName = name;
		mIsTitle = true;
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. The title name and storage
	 * file are not parceled, so after unparceling getStorageFile rebuilds the file on first use.
	 */
	protected Meme(Parcel in) {
		name = in.readString();
		mUrl = in.readString();
		mThumb = in.readString();
		mDownloadType = in.readInt();
		mIsMeme = in.readByte() != 0;
		mIsTitle = in.readByte() != 0;
		mRestId = in.readInt();
	}
	
	@Override
	public int describeContents() {
	    return 0;
	}

	public int getDownloadType() {
		return mDownloadType;
	}

	public String getFileName() {
		return name;
	}

	public int getRestId() {
		return mRestId;
	}

	public File getStorageFile(Context context) {
		if(mStorageFile == null){
			initStorageFile(context);
		}
		return mStorageFile;
	}

	/**
	 * The isMeme argument, not the stored flag, chooses the path, and the first non-empty result
	 * is cached, so later calls ignore their argument.
	 */
	public String getThumb(Context context,boolean isMeme) {
	    if(TextUtils.isEmpty(mThumb)){
			mThumb = ResourcePaths.getFunnyPath(context,isMeme, true)+ "/" + name;
		}
	    
	    return mThumb;
    }

	public String getTitleName() {
		return mTitleName;
	}

	public String getUrl(Context context,boolean isMeme) {
	   if(TextUtils.isEmpty(mUrl)){
		   mUrl = ResourcePaths.getFunnyPath(context, isMeme, false) + "/" + name;
	   } 
	   return mUrl;
    }
	
	/**
	 * Sets TYPE_DOWNLOADED when the cached file already exists and TYPE_NOT_DOWNLOAD otherwise;
	 * call it after setIsMeme, because the flag chooses the folder.
	 */
	public void initStorageFile(Context context) {
		String localStorageDir = isMeme() ? "/meme" : "/s/Troll";
		mStorageFile = ImageUtils.getCacheFile(name,context, localStorageDir, "");
		
		if (mStorageFile.exists()) {
			mDownloadType = Meme.TYPE_DOWNLOADED;
		}else {
			mDownloadType = Meme.TYPE_NOT_DOWNLOAD;
		}
    }
	
	
	public boolean isMeme() {
		return mIsMeme;
	}

	public boolean isTitle() {
		return mIsTitle;
	}
	
	public void setDownloadType(int downloadType) {
		mDownloadType = downloadType;
	}

	public void setIsMeme(boolean isMeme) {
		mIsMeme = isMeme;
	}

	public void setTitle(boolean isTitle) {
		mIsTitle = isTitle;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(name);
    	dest.writeString(mUrl);
    	dest.writeString(mThumb);
    	dest.writeInt(mDownloadType);
    	dest.writeByte((byte) (mIsMeme ? 1 : 0));
    	dest.writeByte((byte) (mIsTitle ? 1 : 0));
    	dest.writeInt(mRestId);
    }
    
    
}

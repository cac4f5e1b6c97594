/*
 * Holds one article's fields and lets it be passed between Android components as a Parcel. The
 * field constructor and the Parcel constructor fill the same twelve fields. writeToParcel flattens
 * them in a fixed order, and CREATOR rebuilds an Article by reading them back in that order.
 */
package com.evdelor.android.balmoral;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Article implements Parcelable {
	public String 	title, by, cst, section, caption, image, cbody, date;
	public int 		premium, prodid;
	public ArrayList<String> 	adsoptions;
	public String 	link;
	
	public Article() {}
	public Article(String title, String by, int premium, String cst, String section, String caption, String image, String cbody,String date,int prodid,ArrayList<String> adsoptions,String link) {
		this.title 		= title;
		this.by 		= by;
		this.premium 	= premium;
		this.cst 		= cst;
		this.section 	= section;
		this.caption 	= caption;
		this.image 		= image;
		this.cbody 		= cbody;
		this.date 		= date;
		this.prodid 	= prodid;
		this.adsoptions = adsoptions;
		this.link		= link;
	}
	
	/**
	 * Android looks up this field by name to rebuild Articles from a Parcel; each one is built by
	 * the Parcel constructor below.
	 */
	public static Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {  
		@Override
		public Article createFromParcel(Parcel source) {  
			return new Article(source);  
		}  
		
		@Override
		public Article[] newArray(int size) {  
			return new Article[size];  
		}  
	};
	
	/**
	 * Reads must follow writeToParcel's order exactly, since a Parcel stores no field names;
	 * swapping premium and cst on one side would misread every value after them.
	 */
	public Article(Parcel in) {  
		this.title 		= in.readString();
		this.by 		= in.readString();
		this.premium 	= in.readInt();
		this.cst 		= in.readString();
		this.section 	= in.readString();
		this.caption 	= in.readString();
		this.image 		= in.readString();
		this.cbody 		= in.readString();
		this.date 		= in.readString();
		this.prodid 	= in.readInt();
		this.adsoptions = in.readArrayList(null);
		this.link		= in.readString();
	}
	
	public int describeContents() { return 0; }  
	public void writeToParcel(Parcel dest, int flags) {  
		dest.writeString(title);
		dest.writeString(by);
		dest.writeInt(premium);
		dest.writeString(cst);
		dest.writeString(section);
		dest.writeString(caption);
		dest.writeString(image);
		dest.writeString(cbody);
		dest.writeString(date);
		dest.writeInt(prodid);
		dest.writeList(adsoptions);
		dest.writeString(link);
	}  
}

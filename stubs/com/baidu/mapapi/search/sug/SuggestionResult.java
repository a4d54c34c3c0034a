// Stand-in for the Baidu search SDK (its online service cannot be reached here): the suggested places; none found gives
// RESULT_NOT_FOUND and a null list.
package com.baidu.mapapi.search.sug;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
	private final List<SuggestionInfo> suggestions;

	SuggestionResult(List<SuggestionInfo> suggestions) {
		this.suggestions = suggestions;
		if (suggestions == null)
			error = ERRORNO.RESULT_NOT_FOUND;
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	/**
	 * Holds only key, city, district and pt; the Baidu SDK's suggestion also has a uid, which this
	 * stub neither keeps nor parcels.
	 */
	public static class SuggestionInfo implements Parcelable {
		public String key = "";
		public String city = "";
		public String district = "";
		public LatLng pt;

		public SuggestionInfo() {
		}

		SuggestionInfo(Parcel in) {
			key = in.readString();
			city = in.readString();
			district = in.readString();
			if (in.readInt() != 0)
				pt = new LatLng(in.readDouble(), in.readDouble());
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			out.writeString(key);
			out.writeString(city);
			out.writeString(district);
			out.writeInt(pt != null ? 1 : 0);
			if (pt != null) {
				out.writeDouble(pt.latitude);
				out.writeDouble(pt.longitude);
			}
		}

		public static final Creator<SuggestionInfo> CREATOR = new Creator<SuggestionInfo>() {
			@Override
			public SuggestionInfo createFromParcel(Parcel in) {
				return new SuggestionInfo(in);
			}

			@Override
			public SuggestionInfo[] newArray(int size) {
				return new SuggestionInfo[size];
			}
		};
	}
}

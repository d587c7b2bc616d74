package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK (not available): the address found at a point.
 */
public class ReverseGeoCodeResult extends SearchResult {

	/** the parts of the address */
	public static class AddressComponent {
		public String province = "";
		public String city = "";
		public String district = "";
		public String street = "";
		public String streetNumber = "";
	}

	LatLng location;
	final AddressComponent address = new AddressComponent();

	public LatLng getLocation() {
		return location;
	}

	public AddressComponent getAddressDetail() {
		return address;
	}
}

/*
 * Serializable booking payload of one booker and a list of order items, with simple getters and
 * setters. Defaults are demo off, currency "USD" and distributor reference "myref".
 * userSettings.generateBookingObject always overwrites the reference. setItems and getItems store
 * and return the caller's list itself.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;
import java.util.List;

public class  TripAdvisorBooking implements Serializable{
	
	private boolean demo =false;
	private String currencyCode ="USD";
	private String distributorRef ="myref";
	private Traveler booker;
	private List<TripAdvisorOrderItem> items;
	public boolean isDemo() {
		return demo;
	}
	public void setDemo(boolean demo) {
		this.demo = demo;
	}
	public  String getCurrencyCode() {
		return currencyCode;
	}
	public  void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public  String getDistributorRef() {
		return distributorRef;
	}
	public  void setDistributorRef(String distributorRef) {
		this.distributorRef = distributorRef;
	}
	public Traveler getBooker() {
		return booker;
	}
	public void setBooker(Traveler booker) {
		this.booker = booker;
	}
	public List<TripAdvisorOrderItem> getItems() {
		return items;
	}
	public void setItems(List<TripAdvisorOrderItem> items) {
		this.items = items;
	}
	
	
	
	

}

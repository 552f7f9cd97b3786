/*
 * Hooks a request task calls in this order: preCreate, processResponce in the background, onError
 * or onResponseProcessed, then onDone.
 */
package y6b.externaldev.dalecarnegieapp;

public interface ConnectionReceiverCallback {
	public void onResponseProcessed(Object response,Object tag);
	public Object processResponce(String response,Object tag);
	public void onError(Exception ex,Object tag);
	public void preCreate(Object tag);
	public void onDone(Object tag);
}

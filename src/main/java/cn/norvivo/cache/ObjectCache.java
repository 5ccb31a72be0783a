/*
 * Bounded blocking list of up to 2048 objects shared between threads: add and addFirst wait while
 * it is full, while pop and get wait while it is empty. Every add or read calls notifyAll so
 * waiters on the other side recheck.
 */
package cn.norvivo.cache;

import java.util.LinkedList;

/**
 * 数据缓存
 *
 */
public class ObjectCache implements java.io.Serializable {
	private LinkedList list = null;
	public static final int BUFFER_SIZE = 2048;
	public ObjectCache(){
		list = new LinkedList();
	}

	public synchronized void addFirst(Object object){
		// A loop rather than an if, because notifyAll wakes every waiter and another producer may
		// fill the list first.
		while(list.size() >= BUFFER_SIZE){
			try {
				// Exceptions, including interruption, are swallowed, so the thread keeps waiting.
				wait();
			} catch (Exception e) {}
		}
		list.addFirst(object);
		notifyAll();
	}
	public synchronized void add(Object object){
		while(list.size() >= BUFFER_SIZE){
			try {
				wait();
			} catch (Exception e) {}
		}
		list.add(object);
		notifyAll();
	}
	public synchronized int size(){
		return list.size();
	}
	public synchronized Object pop(){
		while(list.size() <= 0){
			try {
				wait();
			} catch (Exception e) {}
		}
		// Woken producers only regain the monitor after this method returns, so the slot is
		// already freed.
		notifyAll();
		return list.removeFirst();
	}
	public synchronized Object pop(int index){
		while(list.size() <= 0){
			try {
				wait();
			} catch (Exception e) {}
		}
		notifyAll();
		return list.remove(index);
	}
	/**
	 * Reads without removing, yet still waits while the list is empty and notifies.
	 */
	public synchronized Object get(int index){
		while(list.size() <= 0){
			try {
				wait();
			} catch (Exception e) {}
		}
		notifyAll();
		return list.get(index);
	}
	public synchronized void clear(){
		list.clear();
	}
	public synchronized void remove(Object object){
		list.remove(object);
	}
}

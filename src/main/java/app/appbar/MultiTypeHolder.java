/*
 * Bundles many unrelated helpers into one class. Each instance carries an int type tag and two
 * untyped slots, primary and secondary, which its constructor fills. Most methods cast those slots
 * to what they expect, so calling a method on an instance built for another role fails with
 * ClassCastException. Roles include HTML serialization visiting, hex decoding, a grouped linked
 * map with least-recent eviction, a per-key lock registry, a class-mapping registry, insets
 * padding, playback positions in an ObjectBox Box and image load callbacks. putValue,
 * pollLinkedValue and removeLeastRecent share one circular list and map; getOrCreateList and
 * findAssignable share another list and map.
 */
package app.appbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.load.model.ModelLoader.LoadData;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.PlayerVideoRecord;
import com.galveto.jian.base.PlayerVideoRecord_;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.CommentReplysObserver;
import com.galveto.jian.view.activity.CastCallback;
import com.galveto.jian.view.dialog.CommentReplysDialog;
import sheet.SheetInsets;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.record.OnRecordCallBack;

import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import org.jsoup.SerializationException;

import html.HtmlNode;
import html.OutputSettings;

import parser.BufferHolder;
import parser.InputReader;
import parser.TokenSource;

import io.objectbox.Box;

import parser.ParserListener;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.CharsetEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;

import nodes.MessageNode;
import nodes.ServiceRegistry;
import nodes.ServiceBuilder;
import nodes.ChildList;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import engine.DataCacheKey;
import engine.LoadCallback;
import com.bumptech.glide.load.engine.Resource;
import engine.LoadJobHolder;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import pool.LinkedEntry;
import pool.PoolableKey;

import diskcache.WriteLock;

import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.bumptech.glide.util.Preconditions;

import queues.BoundedQueue;

import registry.ClassMapping;

import common.Component;

import sheet.InsetsState;

import com.google.android.material.internal.ViewUtils.RelativePadding;

import dlna.HttpServer;

import com.bumptech.glide.load.resource.bitmap.Downsampler.DecodeCallbacks;

import api.ResultCallback;

import dialog.RecordUtils;

public class MultiTypeHolder implements OnRecordCallBack, OnApplyWindowInsetsListener,
		Encoder, ResourceEncoder, ParserListener, ResultCallback,
		DecodeCallbacks, DataFetcher.DataCallback {
	/**
	 * Written by the type 19 constructor with the chosen IPv4 address, or an empty string when
	 * none qualified; volatile so other threads see the latest write.
	 */
	public static volatile String hostAddress;
	/**
	 * Chooses the toString format (11 and 23 have their own) and records which constructor branch
	 * ran; it never changes after construction.
	 */
	public final int type;
	/**
	 * Its meaning depends on the constructor, for example the output Appendable for HTML
	 * serialization, the head of the linked map, or the record Box.
	 */
	public Object primary;
	public Object secondary;

	/**
	 * Leaves both slots null, so primary and secondary must be assigned before any method that
	 * casts them.
	 */
	public MultiTypeHolder(int type, boolean flag) {
		this.type = type;
	}

	@Override
	public void onResult(boolean success) {
		// Expects primary to hold the deleted reply and secondary the dialog that shows it.
		Forum forum = (Forum) primary;
		CommentReplysDialog dialog = (CommentReplysDialog) secondary;
		if (success) {
			// Works on a copy and hands it to setComments, so the dialog's list is replaced rather
			// than edited in place.
			ArrayList comments = new ArrayList(dialog.comments);
			CommonUtils.removeForumById(forum.getForum_id(), comments);
			dialog.setComments(comments);
			dialog.showMessage("已删除");
			// The activity is told about the deletion only when the dialog has a callback, reached
			// through its target observer.
			CastCallback callback = dialog.callback;
			if (callback != null) {
				Forum parentForum = dialog.parentForum;
				PlayerActivity.dispatchDialogReplyDeleted(
						((CommentReplysObserver) callback.target).activity,
						parentForum,
						forum
				);
			}
		} else {
			dialog.showMessage("删除失败，请稍后再试");
		}
	}

	@Override
	public EncodeStrategy getEncodeStrategy(Options options) {
		// The cache stores the transformed resource, which is what encode below writes.
		return EncodeStrategy.TRANSFORMED;
	}

	/**
	 * Forwards a load failure when it belongs to the request that is still current.
	 */
	@Override
	public void onLoadFailed(Exception exception) {
		LoadJobHolder loadJobHolder = (LoadJobHolder) secondary;
		LoadData loadRequest = (LoadData) primary;
		LoadData currentRequest = loadJobHolder.currentRequest;
		if (currentRequest != null && currentRequest == loadRequest) {
			LoadJobHolder loadJobHolder2 = (LoadJobHolder) secondary;
			LoadData loadRequest2 = (LoadData) primary;
			LoadCallback loadCallback = loadJobHolder2.callback;
			DataCacheKey key = loadJobHolder2.originalKey;
			DataFetcher dataFetcher = loadRequest2.fetcher;
			// The failure is reported against the original key, while onDataReady passes the
			// source key as well.
			loadCallback.onFetchFailed(key, exception, dataFetcher, dataFetcher.getDataSource());
		}
	}

	@Override
	public void onDecodeComplete(BitmapPool bitmapPool, Bitmap bitmap) {
		// Secondary is the wrapping stream, which keeps any IOException from decoding so it can be
		// checked here.
		ExceptionPassthroughInputStream stream = (ExceptionPassthroughInputStream) secondary;
		IOException exception = stream.getException();
		if (exception != null) {
			if (bitmap != null) {
				// The partly decoded bitmap goes back to the pool before the rethrow so its memory
				// can be reused.
				bitmapPool.put(bitmap);
			}
			throw sneakyThrow(exception);
		}
	}

	@Override
	public void tail(HtmlNode htmlNode, int depth) {
		// Text nodes are skipped; only other node types append their closing output.
		if (!htmlNode.nodeName().equals("#text")) {
			try {
				htmlNode.appendTail((Appendable) primary, depth, (OutputSettings) secondary);
			} catch (IOException e) {
				// The override cannot declare the checked IOException, so it is wrapped in the
				// unchecked SerializationException.
				throw new SerializationException(e);
			}
		}
	}

	/**
	 * Delivers loaded data when it belongs to the request that is still current,
	 * or hands it back for caching first when the cache strategy allows it.
	 */
	@Override
	public void onDataReady(Object obj) {
		LoadJobHolder loadJobHolder = (LoadJobHolder) secondary;
		LoadData loadRequest = (LoadData) primary;
		LoadData currentRequest = loadJobHolder.currentRequest;
		// The identity check drops results from a request that has since been replaced on the job.
		if (currentRequest != null && currentRequest == loadRequest) {
			LoadJobHolder loadJobHolder2 = (LoadJobHolder) secondary;
			LoadData loadRequest2 = (LoadData) primary;
			DiskCacheStrategy strategy = loadJobHolder2.helper.cacheStrategy;
			// Data goes straight to the callback when it is null or the strategy does not cache
			// data from this fetcher's source.
			if (obj == null || !strategy.isDataCacheable(loadRequest2.fetcher.getDataSource())) {
				LoadCallback loadCallback = loadJobHolder2.callback;
				Key key = loadRequest2.sourceKey;
				DataFetcher dataFetcher = loadRequest2.fetcher;
				loadCallback.onFetchReady(key, obj, dataFetcher, dataFetcher.getDataSource(), loadJobHolder2.originalKey);
				return;
			}
			// Otherwise the data is kept on the job, and the job is rescheduled so the data can be
			// written to the cache before use.
			loadJobHolder2.dataToCache = obj;
			loadJobHolder2.callback.reschedule(2);
		}
	}

	@Override
	public boolean encode(Object obj, File file, Options loadOption) {
		Resource resourceRef = (Resource) obj;
		BitmapEncoder bitmapEncoder = (BitmapEncoder) secondary;
		// Requires the resource to hold a BitmapDrawable. Its bitmap is wrapped with the pool from
		// primary and passed to the bitmap encoder in secondary.
		return bitmapEncoder.encode(new BitmapResource(((BitmapDrawable) resourceRef.get()).getBitmap(), (BitmapPool) primary), file, loadOption);
	}

	/**
	 * Decodes the first length characters of hexStr into length/2 bytes using the 128-entry table
	 * that the type 3 constructor puts in secondary, where -1 marks a character with no value. For
	 * example, length 4 yields two bytes, each built from two table values as its high and low
	 * four bits.
	 */
	public byte[] hexToBytes(int length, String hexStr) {
		byte[] lookup = (byte[]) secondary;
		// Rejects a negative length or one longer than the string; odd lengths fail next because
		// characters are read in pairs.
		if (length < 0 || hexStr.length() - length < 0) {
			throw new IndexOutOfBoundsException("invalid offset and/or length specified");
		} else if ((length & 1) != 0) {
			// sneakyThrow lets the checked IOException escape although the method declares none.
			throw sneakyThrow(new IOException("a hexadecimal encoding must have an even number of characters"));
		} else {
			int byteCount = length >>> 1;
			byte[] set = new byte[byteCount];
			int charIndex = 0;
			for (int index = 0; index < byteCount; index++) {
				int secondIndex = charIndex + 1;
				char c = hexStr.charAt(charIndex);
				charIndex += 2;
				// If either table value is -1, the result is negative: -1 shifted left by 4 is
				// -16, and OR with -1 gives -1, so one sign check catches both.
				int value = (lookup[c] << 4) | lookup[hexStr.charAt(secondIndex)];
				if (value >= 0) {
					set[index] = (byte) value;
				} else {
					throw sneakyThrow(new IOException("invalid characters encountered in Hex string"));
				}
			}
			return set;
		}
	}

	@Override
	public void onObtainBounds() {
		RecyclableBufferedInputStream byteBufferHolder = (RecyclableBufferedInputStream) primary;
		// Locks on the stream itself, so this call is serialized with other code synchronized on
		// the same stream.
		synchronized (byteBufferHolder) {
			byteBufferHolder.fixMarkLimit();
		}
	}

	/**
	 * Finds or creates the group for the key in the map in secondary, moves it just after the head
	 * in primary, and removes the last value stored in it, or returns null when the group is
	 * empty. An incoming key equal to one already mapped is recycled, because the existing entry
	 * keeps its own key.
	 */
	public Object pollLinkedValue(PoolableKey poolableKey) {
		HashMap hashMap = (HashMap) secondary;
		LinkedEntry entry = (LinkedEntry) hashMap.get(poolableKey);
		if (entry == null) {
			entry = new LinkedEntry(poolableKey);
			hashMap.put(poolableKey, entry);
		} else {
			poolableKey.recycle();
		}
		// Relinks the entry right after the head, the most-recently-used end, which
		// removeLeastRecent reaches last because it scans from head.prev.
		LinkedEntry previous = entry.prev;
		previous.next = entry.next;
		entry.next.prev = previous;
		LinkedEntry head = (LinkedEntry) primary;
		entry.next = head.next;
		entry.prev = head;
		entry.next.prev = entry;
		entry.prev.next = entry;
		ArrayList arrayList = entry.values;
		int size = 0;
		if (arrayList != null) {
			size = arrayList.size();
		}
		if (size > 0) {
			return entry.values.remove(size - 1);
		}
		return null;
	}

	/**
	 * Primary keeps bucket names in first-seen order and secondary maps each name to its list, as
	 * set up by the type 15 constructor. A repeated name keeps its position and returns the same
	 * list.
	 */
	public synchronized List getOrCreateList(String str) {
		ArrayList arrayList = (ArrayList) primary;
		List list;

		if (!arrayList.contains(str)) {
			arrayList.add(str);
		}
		list = (List) ((HashMap) secondary).get(str);
		if (list == null) {
			list = new ArrayList();
			((HashMap) secondary).put(str, list);
		}
		return list;
	}

	@Override
	public void head(HtmlNode htmlNode, int depth) {
		try {
			htmlNode.appendHead((Appendable) primary, depth, (OutputSettings) secondary);
		} catch (IOException e) {
			throw new SerializationException(e);
		}
	}

	/**
	 * Walks the buckets in the order getOrCreateList recorded them. It collects each mapping's
	 * target class when cls is assignable to the source class and the target is assignable to
	 * cls2. Duplicates are skipped, so each class appears once, in first-found order.
	 */
	public synchronized ArrayList findAssignable(Class<?> cls, Class<?> cls2) {
		ArrayList list = new ArrayList();
		ArrayList arrayList = (ArrayList) primary;
		int size = arrayList.size();
		for (int i = 0; i < size; i = i + 1) {
			List<ClassMapping> list2 = (List) ((HashMap) secondary).get(arrayList.get(i));
			if (list2 != null) {
				for (ClassMapping mapping : list2) {
					if (mapping.fromClass.isAssignableFrom(cls)
							&& cls2.isAssignableFrom(mapping.toClass)
							&& !list.contains(mapping.toClass)) {
						list.add(mapping.toClass);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Without a ChildList list in secondary, nodes go to the plain list in primary; otherwise the
	 * last ChildList receives the node, so that list needs at least one element.
	 */
	public void addChild(MessageNode messageNode) {
		ArrayList arrayList = (ArrayList) secondary;
		if (arrayList != null) {
			ChildList childList = (ChildList) arrayList.get(arrayList.size() - 1);
			// A node goes to leadingNodes only when that list already holds something; when
			// leadingNodes is empty the node goes to trailingNodes.
			if (!childList.leadingNodes.isEmpty()) {
				childList.leadingNodes.add(messageNode);
			} else {
				childList.trailingNodes.add(messageNode);
			}
		} else {
			((ArrayList) primary).add(messageNode);
		}
	}

	/**
	 * Transforms the 16-byte block in place using the precomputed lookup table.
	 */
	public void hashBytes(byte[] block) {
		// The table must have 256 rows of two longs, one row per unsigned byte value.
		long[][] tableauValues = (long[][]) secondary;

		// Starts from the last byte and folds in the earlier bytes one at a time, holding the
		// 128-bit state as a high and a low long.
		long[] row = tableauValues[block[15] & 255];
		long high = row[0];
		long low = row[1];
		for (int i = 14; i >= 0; i--) {
			long[] nextRow = tableauValues[block[i] & 255];
			// The byte shifted out of low is fed back into high through four shifted copies, so
			// the state stays 128 bits wide.
			long carry = low << 56;
			low = ((low >>> 8) | (high << 56)) ^ nextRow[1];
			high = (high >>> 8) ^ nextRow[0] ^ carry ^ (carry >>> 1) ^ (carry >>> 2) ^ (carry >>> 7);
		}
		// The result overwrites the input block: high in bytes 0 to 7 and low in bytes 8 to 15.
		RecordUtils.writeLongBigEndian(high, block, 0);
		RecordUtils.writeLongBigEndian(low, block, 8);
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
		// Secondary holds the padding captured before any insets were applied, so repeated calls
		// add insets to that base instead of stacking them.
		InsetsState insetsState = (InsetsState) primary;
		RelativePadding relativePadding = (RelativePadding) secondary;
		int paddingStart = relativePadding.start;
		int   paddingEnd          = relativePadding.end;
		int   initialPaddingBottom =  relativePadding.bottom;
		Insets systemBarInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
		Insets gestureInsets =
				windowInsetsCompat.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures());
		SheetInsets behavior = insetsState.behavior;
		behavior.insetTop = systemBarInsets.top;
		// A layout direction of 1 is right-to-left, which swaps which relative padding lands on
		// the left and the right.
		boolean isRtl = view.getLayoutDirection() == 1;
		int paddingBottom = view.getPaddingBottom();
		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();

		boolean changed = false;
		boolean paddingBottomInsets = behavior.paddingBottomSystemWindowInsets;
		if (paddingBottomInsets) {
			// Also records the bottom inset on the behavior; for example, a 48 px inset with 16 px
			// initial padding gives 64 px.
			paddingBottom = (behavior.insetBottom = windowInsetsCompat.getSystemWindowInsetBottom()) + initialPaddingBottom;
		}

		if (behavior.paddingLeftSystemWindowInsets) {
			// Example: left-to-right, with a 24 px left bar inset and 16 px start padding, gives a
			// left padding of 40 px.
			paddingLeft = systemBarInsets.left + (isRtl ? paddingEnd : paddingStart);
		}

		if (behavior.paddingRightSystemWindowInsets) {
			paddingRight = (isRtl ? paddingStart : paddingEnd) + systemBarInsets.right;
		}

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// Margins are written only when they differ, and setLayoutParams runs only if one changed,
		// which avoids a layout request on every insets pass.
		if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != systemBarInsets.left) {
			layoutParams.leftMargin = systemBarInsets.left;
			changed = true;
		}
		if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin != systemBarInsets.right) {
			layoutParams.rightMargin = systemBarInsets.right;
			changed = true;
		}
		if (behavior.marginTopSystemWindowInsets && layoutParams.topMargin != systemBarInsets.top) {
			layoutParams.topMargin = systemBarInsets.top;
			changed = true;
		}
		if (changed) {
			view.setLayoutParams(layoutParams);
		}
		view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
		if (insetsState.handleGestureInsets) {
			behavior.gestureInsetBottom = gestureInsets.bottom;
		}
		// The peek height is recomputed only when a bottom or gesture inset it depends on was
		// refreshed.
		if (paddingBottomInsets || insetsState.handleGestureInsets) {
			behavior.updatePeekHeight();
		}
		// Returns the insets unconsumed, so later listeners still receive them.
		return windowInsetsCompat;
	}

	@Override
	public void onClearRecord() {
	}

	@Override
	public void onError(Throwable throwable) {
		CommentReplysDialog commentReplysDialog = (CommentReplysDialog) secondary;
		// Shows the dialog's own error text for the throwable in place of the reply list.
		commentReplysDialog.showMessage(CommentReplysDialog.toErrorMessage(commentReplysDialog, throwable));
	}

	@Override
	public int onGetRecord(DataSource dataSource) {
		// Looks up the saved position by the data source's tag; without a record, the stored
		// "skip_time" preference is returned instead.
		PlayerVideoRecord query = (PlayerVideoRecord) ((Box) primary).query()
				.equal(PlayerVideoRecord_.tag, dataSource.getTag())
				.build().findUnique();
		if (query == null) {
			return (Integer) BoxStoreHolder.getPref((Context) secondary, 0, "skip_time");
		}
		return (int) query.time;
	}

	@Override
	public int onRemoveRecord(DataSource dataSource) {
		// Reports 0 without changing the store.
		return 0;
	}

	@Override
	public int onResetRecord(DataSource dataSource) {
		// Keeps the record but zeroes its time, so a later onGetRecord returns 0 rather than the
		// skip-time fallback.
		Box box = (Box) primary;
		PlayerVideoRecord query = (PlayerVideoRecord) box.query().equal(PlayerVideoRecord_.tag, dataSource.getTag()).build().findUnique();
		if (query != null) {
			query.time = 0;
			box.put(query);
		}
		return 0;
	}

	@Override
	public int onSaveRecord(DataSource dataSource, int i) {
		// Updates the record matching the tag or creates one, then stores the URL and position i,
		// which is also returned.
		Box box = (Box) primary;
		PlayerVideoRecord query = (PlayerVideoRecord) box.query().equal(PlayerVideoRecord_.tag, dataSource.getTag()).build().findUnique();
		if (query == null) {
			query = new PlayerVideoRecord();
			query.tag = dataSource.getTag();
		}
		// Uses the URI when there is one, otherwise the raw data string.
		query.url = dataSource.getUri() != null ? dataSource.getUri().toString() : dataSource.getData();
		query.time = i;
		box.put(query);
		return i;
	}

	/**
	 * The slots are swapped here: first goes to secondary and second to primary, unlike the
	 * three-argument constructor.
	 */
	public MultiTypeHolder(Object first, Object second, int i, boolean flag) {
		this.type = i;
		this.secondary = first;
		this.primary = second;
	}

	/**
	 * Adds a value to the key's group. A missing group is created just before the head, which is
	 * the end removeLeastRecent scans first, until pollLinkedValue moves it forward.
	 */
	public void putValue(PoolableKey poolableKey, Object obj) {
		HashMap lookup = (HashMap) secondary;
		LinkedEntry entry = (LinkedEntry) lookup.get(poolableKey);
		if (entry == null) {
			entry = new LinkedEntry(poolableKey);
			entry.prev = entry;
			LinkedEntry head = (LinkedEntry) primary;
			entry.prev = head.prev;
			entry.next = head;
			head.prev = entry;
			entry.prev.next = entry;
			lookup.put(poolableKey, entry);
		} else {
			// An equal key already maps to an entry, so the incoming key object is recycled.
			poolableKey.recycle();
		}
		if (entry.values == null) {
			entry.values = new ArrayList();
		}
		entry.values.add(obj);
	}

	/**
	 * Drops one holder of the per-key lock stored under id in primary. When the count reaches
	 * zero, the lock leaves the map and is offered to the pool in secondary, which keeps at most
	 * 10. The map bookkeeping finishes under this object's monitor before the key's lock is
	 * unlocked. It throws if id has no lock or no holder is counted.
	 */
	public void releaseKey(String id) {
		WriteLock safeKeyLock;
		synchronized (this) {
			Object lock = ((HashMap) primary).get(id);
			Preconditions.checkNotNull(lock, "Argument must not be null");
			safeKeyLock = (WriteLock) lock;
			int interestedThreads = safeKeyLock.interestedThreads;
			if (interestedThreads >= 1) {
				int newInterestedThreads = interestedThreads - 1;
				safeKeyLock.interestedThreads = newInterestedThreads;
				if (newInterestedThreads == 0) {
					Object removeKey = ((HashMap) primary).remove(id);
					// Checks that the map held the very lock that was just counted down.
					if (removeKey.equals(safeKeyLock)) {
						BoundedQueue safeKeyPool = (BoundedQueue) secondary;
						synchronized (safeKeyPool.queue) {
							if (safeKeyPool.queue.size() < 10) {
								safeKeyPool.queue.offer((WriteLock) removeKey);
							}
						}
					} else {
						throw new IllegalStateException("Removed the wrong lock, expected to remove: " + safeKeyLock + ", but actually removed: " + removeKey + ", safeKey: " + id);
					}
				}
			} else {
				throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + id + ", interestedThreads: " + safeKeyLock.interestedThreads);
			}
		}
		safeKeyLock.lock.unlock();
	}

	/**
	 * Scans from the tail toward the head and returns the last value of the first group that has
	 * one. Empty groups met on the way are unlinked, removed from the map and their keys recycled.
	 * It returns null once the scan reaches the head.
	 */
	public Object removeLeastRecent() {
		LinkedEntry head = (LinkedEntry) primary;
		LinkedEntry entry = head.prev;
		while (true) {
			boolean equals = entry.equals(head);
			HashMap lookup = (HashMap) secondary;
			if (!equals) {
				ArrayList arrayList = entry.values;
				Object obj = null;
				int size = arrayList != null ? arrayList.size() : 0;
				if (size > 0) {
					obj = entry.values.remove(size - 1);
				}
				if (obj != null) {
					return obj;
				}
				LinkedEntry previous = entry.prev;
				previous.next = entry.next;
				entry.next.prev = previous;
				lookup.remove(entry.key);
				((PoolableKey) entry.key).recycle();
				entry = entry.prev;
			} else {
				return null;
			}
		}
	}

	/**
	 * Type 11 keeps the reader's position description with the message so that toString can render
	 * both.
	 */
	public MultiTypeHolder(InputReader inputReader, String message) {
		this.type = 11;
		this.primary = inputReader.positionDescription();
		this.secondary = message;
	}

	@Override
	public String toString() {
		switch (this.type) {
			case 11:
				return '<' + (String) this.primary + ">: " + (String) this.secondary;
			case 23:
				// Lists groups from most to least recently used, for example "GroupedLinkedMap(
				// {k1:2}, {k2:0} )". The last ", " is deleted only when at least one group was
				// printed.
				StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
				LinkedEntry head = (LinkedEntry) primary;
				LinkedEntry entry = head.next;
				boolean hasEntries = false;
				while (!entry.equals(head)) {
					hasEntries = true;
					builder.append('{');
					builder.append(entry.key);
					builder.append(':');
					ArrayList arrayList = entry.values;
					builder.append(arrayList != null ? arrayList.size() : 0);
					builder.append("}, ");
					entry = entry.next;
				}
				if (hasEntries) {
					builder.delete(builder.length() - 2, builder.length());
				}
				builder.append(" )");
				return builder.toString();
			default:
				return super.toString();
		}
	}

	public MultiTypeHolder(InputReader inputReader, String format, Object[] args) {
		this.type = 11;
		this.primary = inputReader.positionDescription();
		this.secondary = String.format(format, args);
	}

	public MultiTypeHolder(TokenSource tokenSource) {
		this.type = 12;
		this.primary = tokenSource;
		// Type 12 pairs the token source with a new buffer holder.
		this.secondary = new BufferHolder(0);
	}

	public MultiTypeHolder(Object first, Object second, int i) {
		this.type = i;
		this.primary = first;
		this.secondary = second;
	}

	public MultiTypeHolder(Object obj) {
		this.type = 13;
		this.primary = obj;
		this.secondary = null;
	}

	public MultiTypeHolder(Component component) {
		this.type = 13;
		this.primary = null;
		this.secondary = component;
	}

	/**
	 * Creates a fresh encoder for the settings' charset and stores it in the settings before any
	 * head or tail call.
	 */
	public MultiTypeHolder(Appendable appendable, OutputSettings outputSettings) {
		this.type = 9;
		this.primary = appendable;
		this.secondary = outputSettings;
		CharsetEncoder encoder = outputSettings.charset.newEncoder();
		outputSettings.encoderHolder.set(encoder);
	}

	/**
	 * Builds the fixed pair of objects that type i needs; unlisted types get two empty Rects.
	 */
	public MultiTypeHolder(int i) {
		this.type = i;
		byte[] encodeMap;
		int digitIndex = 0;
		switch (i) {
			case 3:
				// Secondary becomes a 128-entry decode table. Every slot starts at -1, then the
				// slot at each byte value in primary gets that byte's position. Slots 65 to 70
				// then copy slots 97 to 102, so those codes decode alike. hexToBytes reads this
				// table.
				int index = 0;
				this.primary = new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102};
				byte[] decodeMap = new byte[128];
				this.secondary = decodeMap;
				while (true) {
					encodeMap = (byte[]) this.secondary;
					if (index < encodeMap.length) {
						encodeMap[index] = -1;
						index++;
					} else {
						while (true) {
							byte[] digits = (byte[]) this.primary;
							if (digitIndex >= digits.length) {
								decodeMap[65] = decodeMap[97];
								decodeMap[66] = decodeMap[98];
								decodeMap[67] = decodeMap[99];
								decodeMap[68] = decodeMap[100];
								decodeMap[69] = decodeMap[101];
								decodeMap[70] = decodeMap[102];
								return;
							}
							encodeMap[digits[digitIndex]] = (byte) digitIndex;
							digitIndex++;
						}
					}
				}
			case 14:
				this.primary = new AtomicReference();
				this.secondary = new ArrayMap();
				return;
			case 15:
				// Type 15 sets up the name-order list and the name-to-list map used by
				// getOrCreateList and findAssignable.
				this.primary = new ArrayList();
				this.secondary = new HashMap();
				return;
			case 17:
				this.primary = new ServiceRegistry();
				this.secondary = new ServiceBuilder();
				return;
			case 19:
				try {
					// Describes this device as a version 1 MediaServer named after the device
					// model and manufacturer.
					UDADeviceType deviceType = new UDADeviceType("MediaServer", 1);
					String model;
					DeviceDetails deviceDetails = new DeviceDetails("DMS  ("
							+ (model = Build.MODEL) + ")", new ManufacturerDetails(Build.MANUFACTURER),
							new ModelDetails(model, "MSI MediaServer", "v1"));
					Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
					String localAddr = "";
					// Prefer the first IPv4 address of a wlan/eth interface, else keep the first usable one.
					search:
					while (networkInterfaces.hasMoreElements()) {
						NetworkInterface networkInterface = networkInterfaces.nextElement();
						// Considers only interfaces that are up and not loopback, and within them
						// only IPv4 addresses that are neither loopback nor link-local.
						if (networkInterface != null && networkInterface.isUp() && !networkInterface.isLoopback()) {
							String name = networkInterface.getName() == null ? "" : networkInterface.getName().toLowerCase(Locale.US);
							boolean isConnectedToWifi = name.startsWith("wlan") || name.startsWith("eth") || name.contains("wifi") || name.contains("swlan");
							Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
							while (inetAddresses.hasMoreElements()) {
								InetAddress inetAddress = inetAddresses.nextElement();
								if ((inetAddress instanceof Inet4Address) && !inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
									String hostAddress2 = inetAddress.getHostAddress();
									if (isConnectedToWifi) {
										localAddr = hostAddress2;
										break search;
									} else if (localAddr.length() == 0) {
										localAddr = hostAddress2;
									}
								}
							}
						}
					}
					// Published even when empty, which happens when no address qualified.
					hostAddress = localAddr;

					String url = "http://" + localAddr + "/6698";
					StringBuilder stringBuilder = new StringBuilder(url).append(url).append(Build.MODEL)
							.append(Build.MANUFACTURER);
					UDN udn;
					try {
						// The device identifier comes from an MD5 digest of a string built from
						// the address URL, model and manufacturer, so the same device and address
						// give the same UDN.
						byte[] digest = MessageDigest.getInstance("MD5").digest(stringBuilder.toString().getBytes());
						// The digest is read as a negative BigInteger, and the low 64 bits of its
						// two's-complement form become the UUID's upper half.
						udn = new UDN(new UUID(new BigInteger(-1, digest).longValue(), -1224597488));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					this.primary = new LocalDevice(new DeviceIdentity(udn), (DeviceType) deviceType, deviceDetails, (Icon) null, (LocalService) null);
					HttpServer server = (HttpServer) secondary;
					if (server != null) {
						server.stop();
						this.secondary = null;
					}
					try {
						// An IOException while starting the HTTP server becomes a SocketException
						// with the original as its cause, which the outer catch rethrows
						// unchecked.
						this.secondary = new HttpServer();
						return;
					} catch (IOException e) {
						SocketException socketException = new SocketException("DLNA http server unavailable");
						socketException.initCause(e);
						throw socketException;
					}
				} catch (SocketException e) {
					throw sneakyThrow(e);
				}
			case 23:
				// Type 23: primary is the sentinel head of the circular group list and secondary
				// the key-to-entry map.
				this.primary = new LinkedEntry(null);
				this.secondary = new HashMap();
				return;
			case 24:
				// Type 24: primary maps ids to held locks and secondary pools released locks for
				// releaseKey.
				this.primary = new HashMap();
				this.secondary = new BoundedQueue(1);
				return;
			default:
				this.primary = new Rect();
				this.secondary = new Rect();
				return;
		}
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// Erasure makes this cast unchecked at run time, so the original throwable is thrown
		// unchanged; the RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) throwable;
	}
}

/*
 * Bundles many unrelated callback roles into one class, chosen by what each instance is built
 * with. A constructor stores an int type and a target object, and each interface method casts
 * target to the one class that role needs, so an instance only works for the callbacks matching
 * its target; any other call fails with ClassCastException. A few methods also branch on type: the
 * insets listener, toString and the item long-click handler. The roles include Glide stream
 * encoding and drawable transcoding, and a Retrofit converter that unwraps a ret/msg/data envelope
 * whose data is encrypted. The others are an HTML-to-text walker, banner-ad and browser-core SDK
 * listeners, refresh-layout kernel calls, and byte reading from an InputStream target.
 */
package app.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import api.ApiException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.LruCache;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.AppInitTask;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.ParseCallback;
import com.galveto.jian.utils.PlayerItemCallback;
import com.galveto.jian.utils.PlayerResultPoster;
import com.galveto.jian.view.activity.RunnableDispatcher;
import com.galveto.jian.view.dialog.CommentReplysDialog;
import com.galveto.jian.view.dialog.FileDialog;
import com.galveto.jian.view.dialog.TorrentDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.base.Joiner;
import com.google.gson.internal.$Gson$Types;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshComponent;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import app.ui.list.BannerAdAdapter;
import app.ui.list.BannerStateTask;
import app.ui.list.ForumActionListener;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

import dialog.RecordUtils;

import errors.Checks;

import html.DataTextNode;
import html.HtmlElement;
import html.HtmlNode;
import html.RunnableClickListener;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

import okhttp3.ResponseBody;

import parser.ParserListener;

import producer.ValueProducer;

import retrofit2.Converter;

import sheet.InsetsCallback;
import sheet.SheetDialog;

import stream.EndOfStreamException;

import textutil.UrlUtils;

public final class MultiRoleAdapter implements
		OnApplyWindowInsetsListener,
		Encoder,
		ParserListener,
		ParseCallback,
		Converter,
		ATBannerListener,
		ResourceTranscoder,
		FlowableOnSubscribe,
		ForumActionListener,
		ItemLongClickListener,
		TbsListener {

	public static MultiRoleAdapter instance;

	/**
	 * Selects the branch in onApplyWindowInsets, toString and onItemLongClick; the map and field
	 * constructors fix it at 10 and 7.
	 */
	public final int type;
	/**
	 * Cast afresh on every callback to the class that role expects; the int-only constructor
	 * leaves it null for type 11.
	 */
	public       Object  target;
	/** The insets last kept by an app bar (type 1), so layout is requested only on a change. */
	private WindowInsetsCompat lastInsets;

	public MultiRoleAdapter(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public void onForumLongClick(Forum _forum) {
		// The cast of target runs before the null check on the forum, so a mismatched target fails
		// even for a null forum.
		CommentReplysDialog dialog = (CommentReplysDialog) target;
		if (_forum == null) return;
		// Only the user's own replies may be deleted; any other reply gets a message and stops
		// here.
		if (!CommonUtils.isOwnForum(_forum)) {
			dialog.showMessage("只能删除自己发布的回复");
			return;
		}
		Context context = dialog.getContext();
		// Without a context no confirmation can be shown, so the reply is deleted straight away.
		if (context == null) {
			dialog.deleteReply(_forum);
			return;
		}
		// The reply is deleted only when the confirm button runs the dispatcher, which carries the
		// dialog and the forum.
		RecordUtils.showConfirmDialog(context, "删除回复", "删除后无法恢复，确认删除这条回复吗？", "删除", new RunnableDispatcher(dialog, _forum, 19));
	}

	@Override
	public void onFailed(String _s) {
		// Forwards the failure to the poster's current callback; when that callback is null the
		// result is dropped.
		PlayerItemCallback cb = ((PlayerResultPoster) target).callback;
		if (cb != null) cb.onFailed(_s);
	}

	@Override
	public void onSuccess(PlayerItem _result) {
		// Same forwarding as onFailed, for a successful result.
		PlayerItemCallback cb = ((PlayerResultPoster) target).callback;
		if (cb != null) cb.onSuccess(_result);
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View _view, WindowInsetsCompat _insets) {
		switch (type) {
			case 1:
				// Insets count only when the app bar fits system windows; otherwise null is kept,
				// so toggling that flag also counts as a change.
				AppBarLayout appBar = (AppBarLayout) target;
				WindowInsetsCompat w0 = appBar.getFitsSystemWindows() ? _insets : null;
				if (!ObjectsCompat.equals(lastInsets, w0)) {
					lastInsets = w0;
					// Drawing stays on only when a status-bar foreground exists and the kept
					// insets have a top inset above zero, such as a 24px status bar; otherwise the
					// bar skips drawing.
					appBar.setWillNotDraw(!(appBar.getStatusBarForeground() != null && w0 != null && w0.getSystemWindowInsetTop() > 0));
					appBar.requestLayout();
				}
				// The insets go back unconsumed, so child views still receive them.
				return _insets;
			default:
				// Any other type treats target as a sheet dialog and replaces its insets callback,
				// removing the old one first so only the newest stays registered.
				SheetDialog b = (SheetDialog) target;
				InsetsCallback previous = b.insetsCallback;
				if (previous != null) b.behavior.removeBottomSheetCallback(previous);
				// A null insets value leaves the sheet with no insets callback at all.
				if (_insets != null) {
					b.insetsCallback = new InsetsCallback(b.sheetView, _insets);
					b.insetsCallback.attachWindow(b.getWindow());
					BottomSheetBehavior behavior = b.behavior;
					// addBottomSheetCallback adds a callback only once.
					behavior.addBottomSheetCallback(b.insetsCallback);
				}
				return _insets;
		}
	}

	@Override
	public void onDownloadProgress(int _progress) {
		int channel = App.tbsInitResult;
	}

	@Override
	public void onDownloadFinish(int _code) {
		// Stores the result code and rereads the core version and load status from the SDK before
		// deciding anything.
		App.tbsInitResult = _code;
		App.tbsCoreVersion = QbSdk.getTbsVersion(((App) target).getApplicationContext());
		App.tbsLoadStatus = App.getX5CoreLoadHelp(((App) target));
		App app = (App) target;

		// The static flag is set before posting, so the delayed task is queued once; it also needs
		// code -122 and a core version of 0 or less.
		if (App.rewardInitDone || _code != -122 || App.tbsCoreVersion > 0) return;

		App.rewardInitDone = true;
		// Posts the init task to the main looper with a 1500 ms delay.
		new Handler(Looper.getMainLooper()).postDelayed(new AppInitTask(app, 8), 1500L);
	}

	@Override
	public void onInstallFinish(int i) {
		// Records the install code and rereads version and load status, as after a download.
		App.tbsSdkVersion = i;
		App.tbsCoreVersion = QbSdk.getTbsVersion(((App) target).getApplicationContext());
		App.tbsLoadStatus = App.getX5CoreLoadHelp(((App) target));
	}

	@Override
	public Resource transcode(Resource resourceRef, Options loadOption) {
		// Wraps the decoded resource in a lazy drawable using target as the Resources; a null
		// input yields null.
		return resourceRef == null ? null : LazyBitmapDrawableResource.obtain((Resources) target, resourceRef);
	}

	@Override
	public boolean encode(Object data, File file, Options loadOption) {
		InputStream inputStream = (InputStream) data;
		ArrayPool arrayPool = (ArrayPool) target;
		// Borrows a 64 KiB (65536-byte) buffer from the pool; the finally block gives it back
		// whether copying succeeds or fails.
		byte[] buffer = arrayPool.get(65536, byte[].class);
		OutputStream os = null;
		boolean success;
		try {
			os = new FileOutputStream(file);
			int n;
			// Copies until read returns -1; only the file output is closed here, never the input
			// stream.
			while ((n = inputStream.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			// Closing inside the try makes a flush error count as a failure; the second close in
			// finally then has no further effect.
			os.close();
			success = true;
		} catch (IOException e) {
			Log.isLoggable("StreamEncoder", 3);
			// An I/O error returns false instead of throwing, after finally has run.
			success = false;
			return success;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException ignored) {
				}
			}
			arrayPool.put(buffer);
		}
		return success;
	}

	/**
	 * A click and a selection both open the reply input for that forum.
	 */
	@Override
	public void onForumClick(Forum _forum) {
		((CommentReplysDialog) target).showInput(_forum);
	}

	@Override
	public void onForumSelected(Forum _forum) {
		((CommentReplysDialog) target).showInput(_forum);
	}

	@Override
	public void head(HtmlNode _node, int _depth) {
		// Called as each node is entered in a depth-first walk, with target collecting the plain
		// text.
		StringBuilder builder = (StringBuilder) target;
		if (_node instanceof HtmlElement) {
			HtmlElement element = (HtmlElement) _node;
			HtmlNode previous = _node.previousSibling();
			// A block element right after a RunnableClickListener node or an inline element gets a
			// separating space, so 'a<div>b</div>' becomes 'a b ' rather than 'ab'.
			if (element.tag.isBlock && (previous instanceof RunnableClickListener || previous instanceof HtmlElement && !((HtmlElement) previous).tag.formatAsBlock)) {
				// The check keeps a space already at the end from being doubled.
				if (!RunnableClickListener.endsWithSpace(builder)) {
					builder.append(' ');
				}
			}
		}
	}

	@Override
	public void tail(HtmlNode _node, int _depth) {
		StringBuilder builder = (StringBuilder) target;
		if (_node instanceof RunnableClickListener) {
			RunnableClickListener textNode = (RunnableClickListener) _node;
			String text = textNode.text();
			// Text under a whitespace-preserving parent, and data nodes, are copied verbatim;
			// other text is normalized, told whether the buffer already ends in a space so runs
			// collapse across nodes.
			if (HtmlElement.preservesWhitespace(textNode.parentNode) || textNode instanceof DataTextNode) {
				builder.append(text);
			} else {
				UrlUtils.appendNormalized(builder, text, RunnableClickListener.endsWithSpace(builder));
			}
		} else if (_node instanceof HtmlElement) {
			HtmlElement element = (HtmlElement) _node;
			// After a block element or br one space separates what follows; an empty buffer gets
			// none, so this step never adds a leading space.
			if (builder.length() > 0 && (element.tag.isBlock || element.nameIs("br")) && !RunnableClickListener.endsWithSpace(builder)) {
				builder.append(' ');
			}
		}
	}

	public Object apply2(Object _first, Object _second) {
		// The first argument is ignored; only the second reaches the target function.
		return ((Function) target).apply(_second);
	}

	@Override
	public void onBannerLoaded() {
		// Each banner callback posts work to the UI thread through the adapter; the ints tell the
		// state tasks apart: 0 from load, 1 from show, 2 from close.
		BannerAdAdapter.postToUi((BannerAdAdapter) target, new BannerStateTask(this, 0));
	}

	@Override
	public void onBannerFailed(AdError _error) {
		// A failure carries the error to the UI thread in a dispatcher instead of a state task.
		BannerAdAdapter.postToUi((BannerAdAdapter) target, new RunnableDispatcher(this, _error, 17));
	}

	@Override
	public void onBannerShow(ATAdInfo _info) {
		BannerAdAdapter.postToUi((BannerAdAdapter) target, new BannerStateTask(this, 1));
	}

	@Override
	public void onBannerClicked(ATAdInfo atAdInfo) {
	}

	@Override
	public void onBannerClose(ATAdInfo _info) {
		BannerAdAdapter.postToUi((BannerAdAdapter) target, new BannerStateTask(this, 2));
	}

	@Override
	public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
	}

	@Override
	public void onBannerAutoRefreshFail(AdError _error) {
		if (_error != null) _error.getFullErrorInfo();
	}

	/**
	 * A new inner kernel is built on every call, so these refresh helpers hold no kernel state of
	 * their own.
	 */
	public ValueAnimator animateTo(int _y) {
		SmartRefreshLayout s = (SmartRefreshLayout) target;
		// The layout's own kernel does the work: its fields are not reachable from here.
		return s.new RefreshKernelImpl().animSpinner(_y);
	}

	@Override
	public String toString() {
		// Type 22 prints the target in angle brackets, so a target whose toString is 'x' gives
		// '<x>'; every other type uses the default identity string.
		switch (this.type) {
			case 22:
				return "<" + this.target + '>';
			default:
				return super.toString();
		}
	}

	public void setSpinnerFlag(RefreshComponent kernel, int color) {
		SmartRefreshLayout s = ((SmartRefreshLayout) target);
		// The Paint is created lazily and only for a nonzero color. A part that is neither the
		// header nor the footer changes nothing.
		s.new RefreshKernelImpl().requestDrawBackgroundFor(kernel, color);
	}

	public void moveSpinner(int _offset, boolean dragging) {
		SmartRefreshLayout s = ((SmartRefreshLayout) target);
		// The layout's own kernel does the work: its fields are not reachable from here.
		s.new RefreshKernelImpl().moveSpinner(_offset, dragging);
	}

	@Override
	public void onItemLongClick(ViewBinder cont, View _view, int _position) {
		// Type 26 browses folders in a picker; any other type toggles a torrent file's selection.
		switch (this.type) {
			case 26:
				FileDialog f = (FileDialog) target;
				ArrayList<File> list = f.entries;
				// Positions past the end, and negative ones, are ignored.
				if (list.size() <= _position || _position < 0)
					return;
				File file = list.get(_position);
				// The '..' entry goes up a level and a directory opens; a plain file only shows a
				// toast asking for a folder.
				if (!TextUtils.equals(file.getName(), "..")) {
					if (file.isDirectory()) {
						f.loadDirectory(file);
					} else {
						Toast.makeText(f.context, "请选择文件夹作为保存位置", Toast.LENGTH_SHORT).show();
					}
				} else {
					f.navigateUp();
				}
				break;
			default:
				TorrentDialog d = (TorrentDialog) target;
				ArrayList<TorrentFileInfo> list1 = d.torrentFileInfos;
				if (list1.size() <= _position || _position < 0)
					return;
				// Flips the selection and redraws just that row.
				list1.get(_position).isSelected = !list1.get(_position).isSelected;
				d.adapter.notifyItemChanged(_position);
				break;
		}
	}

	public void onStateChanged(RefreshState _state) {
		SmartRefreshLayout s = (SmartRefreshLayout) target;
		// The layout's own kernel does the work: its fields are not reachable from here.
		s.new RefreshKernelImpl().setState(_state);
	}

	/**
	 * Unwraps an envelope of ret, msg and data into the target Type; each failure becomes an
	 * ApiException carrying a code.
	 */
	@Override
	public Object convert(Object _data) throws IOException {
		ResponseBody rb = (ResponseBody) _data;
		Type type = ((Type) target);
		// A null body fails with 600, as does an empty one, which parseLenientJson turns into
		// null.
		if (rb == null) throw new ApiException(600, "null");
		JSONObject jo;
		try {
			// JSON that stays malformed even after salvage maps to 9998.
			jo = parseLenientJson(rb.string());
		} catch (RuntimeException e) {
			throw new ApiException(9998, "数据解析失败");
		}
		if (jo == null) {
			throw new ApiException(600, "null");
		}
		int ret = jo.getIntValue("ret");
		// Any ret other than 200 is thrown with the server's msg as its text.
		if (ret != 200) {
			throw new ApiException(ret, jo.getString("msg"));
		}
		String data = null;
		// Present data must be an object holding nonce, data and tag, decrypted as GCM; a string,
		// array or object without those keys is rejected.
		Object obj = jo.get("data");
		if (obj != null) {
			if (obj instanceof JSONObject) {
				JSONObject encrypted = (JSONObject) obj;
				if (encrypted.containsKey("nonce") && encrypted.containsKey("data") && encrypted.containsKey("tag")) {
					try {
						String nonce = encrypted.getString("nonce");
						String ct = encrypted.getString("data");
						String tag = encrypted.getString("tag");
						data = AppHelper.decryptGcm(nonce, ct, tag);
					} catch (RuntimeException e) {
						throw new ApiException(9998, "数据解密失败");
					}
					if (data == null) {
						throw new ApiException(9998, "数据解密失败");
					}
				} else {
					throw new ApiException(9998, "数据结构错误");
				}
			} else {
				throw new ApiException(9998, "数据结构错误");
			}
		}
		// Missing data leaves trimmed empty, sending it into the no-data branch.
		String trimmed = data == null ? "" : data.trim();

		Class<?> rawType = $Gson$Types.getRawType(type);
		// Empty text, '{}', '[]' and 'null' in any case all count as no data.
		boolean b = !TextUtils.isEmpty(trimmed) && !trimmed.equals("{}") && !trimmed.equals("[]") && !trimmed.equalsIgnoreCase("null");
		if (!b) {
			// No data still succeeds for String (empty), Boolean (TRUE) and the Forum type (an
			// empty object); every other type fails with 9999.
			if (rawType == String.class) {
				return rawType.cast("");
			}

			if (rawType == Boolean.class || rawType == boolean.class) {
				return Boolean.TRUE;
			}

			if ("com.galveto.jian.base.Forum".equals(rawType.getName())) {
				return JSON.parseObject("{}", type);
			}

			throw new ApiException(9999, "没有数据");
		}
		// Strings get the decrypted text untrimmed; other types are parsed by fastjson.
		if (rawType == String.class) {
			return rawType.cast(data);
		}
		try {
			return JSON.parseObject(data, type);
		} catch (RuntimeException e) {
			throw new ApiException(9998, "数据解析失败");
		}
	}

	/**
	 * Empty input returns null; a failed parse falls back to the first balanced object, preferring
	 * one starting with {"ret", so 'x{"ret":200}y' yields {"ret":200}.
	 */
	public static JSONObject parseLenientJson(String _str) {
		if (TextUtils.isEmpty(_str)) {
			return null;
		}
		String s = _str.trim();
		try {
			return JSON.parseObject(s);
		} catch (RuntimeException jsonEx) {
			if (TextUtils.isEmpty(s)) {
				throw jsonEx;
			}
			// 截取首个完整 JSON 对象子串再解析。
			String fragment = s;
			int start = s.indexOf("{\"ret\"");
			if (start < 0) {
				start = s.indexOf('{');
			}
			if (start >= 0) {
				// Braces are counted only outside string literals, so braces inside values leave
				// the depth unchanged.
				int depth = 0;
				boolean inString = false;
				boolean escape = false;
				for (int i = start; i < s.length(); i++) {
					char c = s.charAt(i);
					if (escape) {
						escape = false;
						continue;
					}
					if (c == '\\') {
						// 仅在字符串内部时反斜杠才转义下一个字符
						escape = inString;
						continue;
					}
					if (c == '"') {
						inString = !inString;
						continue;
					}
					if (inString) {
						continue;
					}
					if (c == '{') {
						depth++;
					} else if (c == '}' && --depth == 0) {
						fragment = s.substring(start, i + 1);
						break;
					}
				}
				// With no closing brace, fragment is still s itself (compared by reference), so
				// everything from start on is tried.
				if (fragment == s) {
					fragment = s.substring(start);
				}
			}
			// When nothing shorter than the trimmed text was found, the original parse error is
			// rethrown.
			if (!TextUtils.isEmpty(fragment) && !TextUtils.equals(fragment, s)) {
				return JSON.parseObject(fragment);
			}
			throw jsonEx;
		}
	}

	/**
	 * Returns one unsigned byte, 0 to 255; end of stream throws the shared EMPTY exception and I/O
	 * errors are rethrown unchecked.
	 */
	public short readByte() throws EndOfStreamException {
		int v = 0;
		try {
			v = ((InputStream) target).read();
		} catch (IOException e) {
			throw sneakyThrow(e);
		}

		if (v == -1) {
			throw EndOfStreamException.EMPTY;
		}
		return (short) v;
	}

	public int readShort() throws EndOfStreamException {
		// Big-endian: Java evaluates the left read first, so bytes 0x12 then 0x34 give 0x1234.
		return (readByte() << 8) | readByte();
	}

	/**
	 * Fills from offset 0, looping because one read may return fewer bytes; the result is below
	 * _len only when the stream ends early.
	 */
	public int read(byte[] buffer, int _len) {
		int total = 0;
		try {
			int count = 0;
			while ((total < _len) && (count = ((InputStream) target).read(buffer, total, _len - total)) != -1) {
				total += count;
			}

			// End of stream before any byte is an error; a zero _len returns 0 because count stays
			// 0.
			if ((total == 0) && (count == -1)) {
				throw EndOfStreamException.EMPTY;
			}
			return total;
		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Returns how many bytes were really skipped; a negative count skips nothing.
	 */
	public long skip(long byteCount) {
		try {
			InputStream in = (InputStream) target;

			if (byteCount < 0) {
				return 0;
			}
			long rem = byteCount;
			while (rem > 0) {
				long skipped = in.skip(rem);
				// When skip makes no progress, one byte is read to tell end of stream from a
				// stalled skip; skipping 10 with 4 bytes left returns 4.
				if (skipped <= 0) {
					if (in.read() == -1) {
						break;
					} else {
						skipped = 1;
					}
				}
				rem -= skipped;
			}
			return byteCount - rem;
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Writes the pairs as key, key-value separator, value, joined by the target joiner's
	 * separator, with no trailing separator. An empty iterator appends nothing.
	 */
	public void joinPairs(StringBuilder _sb, Iterator _it) throws IOException {
		Joiner.MapJoiner form = ((Joiner.MapJoiner) target);
		form.appendTo(_sb, _it);
	}

	@Override
	public void subscribe(FlowableEmitter _emitter) {
		ValueProducer p = (ValueProducer) target;
		try {
			// produce() may throw InvocationTargetException without declaring it
			if (false) {
				throw (InvocationTargetException) null;
			}
			// Emits exactly one produced value, then completes.
			_emitter.onNext(ValueProducer.produce(p));
			_emitter.onComplete();
		} catch (InvocationTargetException e) {
			Checks.fail("Producer " + p + " threw an exception.", e);
			throw null;
		}
	}

	/**
	 * Copies the map so later changes to the caller's map are not seen, and wraps the copy
	 * read-only.
	 */
	public MultiRoleAdapter(Map<?, ?> options) {
		this.type = 10;
		this.target = Collections.unmodifiableMap(new HashMap<>(options));
	}

	/**
	 * setAccessible is applied once here, when the field is stored.
	 */
	public MultiRoleAdapter(Field field) {
		this.type = 7;
		this.target = field;
		field.setAccessible(true);
	}

	/**
	 * Type 2 gets an LruCache of size 500, type 11 keeps target null, and every other type gets a
	 * new DefaultHolder.
	 */
	public MultiRoleAdapter(int type) {
		this.type = type;
		switch (type) {
			case 2:
				this.target = new LruCache(500L);
				break;
			case 11:
				break;
			default:
				this.target = new DefaultHolder();
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception propagates unchanged; callers write
		// 'throw sneakyThrow(e)' only so the compiler sees the path end.
		throw (T) thrown;
	}
}

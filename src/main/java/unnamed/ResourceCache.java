package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Resource cache with memory management and persistence.
 * Resources are loaded from the record store, from bundled resources, or requested asynchronously.
 */
public final class ResourceCache 
extends ChunkedReader 
implements Runnable 
{
	/** Persistent storage for caching resources to local device. */
	private RecordCache recordStore;
	/** In-memory cache for quick access to recently used resources. */
	private final Hashtable memoryCache = new Hashtable();
	/** Synchronization lock for thread-safe cache operations. */
	private final Object cacheLock = new Object();

	/**
	 * A file name moves from pendingFile to loadingFile, or to queuedFile when a load is already
	 * running. So at most two fetches are outstanding at once. Only the latest pending name is
	 * kept.
	 */
	private static String pendingFile, loadingFile, queuedFile;
	/** Current total memory usage of cached resources. */
	private long memSize = 0;

	/** Image prepared when the class is loaded. */
	private static ImageElement loadingImage;

	/** Base memory usage, subtracted from the memory limit. */
	public static long baseMemory = 0;
	/** Reserved memory, subtracted from the memory limit. */
	public static long reservedMemory = 0;

	/** Singleton instance of the resource cache. */
	public static final ResourceCache instance = new ResourceCache();

	static
	{
		loadingImage = new ImageElement("img.png");
		loadingImage.setMode((byte) 0);
	}

	private ResourceCache(){}

	public final String toString(){ return "CLASS{90}"; }

	public final int getEntryCount(){ return memoryCache.size(); }

	public final long getMemSize() { return memSize; }

	/**
	 * A third of the reported maximum memory plus 100000 bytes. For example, a maximum of
	 * 3,000,000 gives 1,100,000.
	 */
	private long memoryLimit = DeviceInfo.getMaxMemory() / 3 + 100000L;

	public final long getMemoryLimit(){ return memoryLimit; }

	/** In bytes */
	public static long getTotalMemory(){ return baseMemory + reservedMemory; }

	private int deleteCount = 0;
	public final int getDeleteCount(){ return deleteCount; }

	/**
	 * Evicts the entry with the smallest last access time until the new size fits within the
	 * limit, less base and reserved memory. The new entry is stored in every case.
	 */
	private void putEntry(String sFileName, Codable value, long nByteCount)
	{
		long requestedSize = nByteCount;
		// A replaced entry gives its size back first.
		CacheEntry replaced = (CacheEntry) memoryCache.remove(sFileName);
		if(replaced != null) memSize -= replaced.expiry;

		// Check if enough memory is available
		while(memSize > memoryLimit - requestedSize - baseMemory - reservedMemory)
		{
			// Counts eviction passes, including a final pass that only hits the zero check.
			++deleteCount;
			// Stops evicting once nothing is counted, so an item larger than the whole limit is
			// still stored.
			if(memSize == 0)
			{
				break;
			}
			if(memoryCache.isEmpty())
			{
				Log.log(this, "Ошибка удаления. memSize="+ memSize +" memSizeMax="+ memoryLimit);
				memSize = 0;
				break;
			}

			Enumeration triedEnum = memoryCache.elements();
			// Get the entry with the oldest access
			CacheEntry oldest = (CacheEntry) triedEnum.nextElement();
			CacheEntry currentEntry;
			while(triedEnum.hasMoreElements())
			{
				currentEntry = (CacheEntry) triedEnum.nextElement();
				if(CacheEntry.lastAccessOf(currentEntry) < CacheEntry.lastAccessOf(oldest))
				{
					oldest = currentEntry;
				}
			}

			// Deallocate the oldest
			memSize -= oldest.expiry;
			memoryCache.remove(oldest.key);
		}
		memSize += nByteCount;
		memoryCache.put(sFileName, new CacheEntry(this, sFileName, value, nByteCount));
	}

	/**
	 * Tries the record store first, when an owner exists. It then tries names starting with '!'
	 * from bundled resources. Any other name is requested on a background thread, and null is
	 * returned until onComplete stores it.
	 */
	private Codable loadResource(String sFileName)
	{
		try
		{
			if(owner != null)
			{
				// Reopens the record store whenever the owner's version differs from the one it
				// was opened with.
				if(recordStore == null || recordStore.kind != owner.getVersion())
					recordStore = new RecordCache("RMSFILE1", owner.getVersion());
				byte[] resourceData = recordStore.loadElement(sFileName);

				if(resourceData != null)
				{
					try
					{
						ByteArrayInputStream is = null;
						try
						{
							is = new ByteArrayInputStream(resourceData);
							DataReader reader = new DataReader(is, owner.getVersion());
							// If the version is big enough read the compress flag.
							boolean compressed = (owner.getVersion() >= 17) && reader.readFlagValue();
							if(compressed)
							{
								// Compressed data is stored with a flag byte in front
								is.close();
								byte[] compressedData = new byte[resourceData.length - 1];
								// Skip flag so there is plain compressed data
								System.arraycopy(resourceData, 1, compressedData, 0, compressedData.length);
								byte[] decompressed = Codec.decompress(compressedData);
								// reinit
								is = new ByteArrayInputStream(decompressed);
								reader = new DataReader(is, owner.getVersion());
							}
							reader.readTables();
							// From version 18 a file name string precedes the value; here it is
							// read and discarded.
							if(reader.version >= 18) reader.readString();
							Codable value = ValueCodec.readValue(reader);
							// all has been loaded
							putEntry(sFileName, value, estimateSize(value, resourceData.length));

							// Here we directly return since no loading needs to start.
							return value;
						}
						finally
						{
							if(is != null) is.close();
						}
					}
					catch(IOException exception)
					{
						exception.printStackTrace();
					}
				}
			}

			// The leading '!' marks a bundled resource and is stripped before the path is used.
			if(sFileName.charAt(0) == '!')
			{
				String loadFileName = sFileName;
				Codable resource = null;
				if(loadFileName.length() > 4)
				{
					String extension = loadFileName.substring(loadFileName.length() - 4);
					if(extension.equalsIgnoreCase(".png"))
						resource = new ImageElement();
					else if(extension.equalsIgnoreCase(".anm"))
						resource = new FileHeader();
					else if(extension.equalsIgnoreCase(".htm"))
						resource = new DataValue();
					else if(extension.equalsIgnoreCase(".map"))
						resource = new SectorMap(FrameType.STANDARD_1);
					else
					{
						Log.log("S_Number.class", "Неизвестное расширение файла(" +loadFileName+ ")");
					}
				}
				else
				{
					Log.log("S_Number.class", "Слишком короткое имя. Отсутствует расширение файла.(" +loadFileName+ ")");
				}

				// Actually load resource
				if(resource != null)
				{
					if(resource instanceof ResourceLoadable)
					{
						((ResourceLoadable) resource).loadFromPath(sFileName.substring(1));
					}
					else
					{
						// Read from the bundled resource stream
						InputStream readStream = ResourceLoader.openResource("/" + sFileName.substring(1));
						DataReader r = new DataReader(readStream, (byte) 20);
						r.readTables();
						resource.read(r);
						readStream.close();
					}
				}

				// Unknown or too-short names still store a null resource, so later lookups return
				// null from the cache without retrying. With a null value the estimate is 1000 * 2
				// + 20 = 2020.
				putEntry(sFileName, resource, estimateSize(resource, 1000L));

				return resource;
			}
			else
			{
				// Request the file in a separate thread
				pendingFile = sFileName;
				// No second thread is started while one runs. The name stays in pendingFile until
				// onComplete calls run again.
				if(canStartThread) new Thread(this).start();
			}
		}
		catch(Exception exception){ Log.logError(this, exception, "Ошибка загрузки с ресурса. sFileName="+ sFileName); }

		return null;
	}

	/** Flag indicating if the thread can be started. */
	private volatile boolean canStartThread = true;

	protected final void reset()
	{
		super.reset();
		synchronized(cacheLock)
		{
			pendingFile = null;
			loadingFile = null;
			queuedFile = null;
		}
	}

	/**
	 * Persistable values count as 30 plus their own size. Others count as twice the data length
	 * plus 20; for example, 500 bytes gives 1020.
	 */
	private static long estimateSize(Codable forValue, long dataLength)
	{
		long e = (dataLength * 2) + 20l;
		if(forValue instanceof Persistable)
			e = 30l + ((Persistable) forValue).getSize();
		return e;
	}

	/** Returns the cached resource as an image. */
	public final ImageElement getImage(String xsFileName)
	{
		try
		{
			return (ImageElement) getResource(xsFileName);
		}
		catch(Exception exception){ Log.logError(this, exception, "Image xsFileName="+ xsFileName); }
		return null;
	}

	public final Codable getResource(String xsFileName)
	{
		try
		{
			CacheEntry entry;
			synchronized(cacheLock)
			{
				// The lookup and any synchronous load happen under cacheLock, so a record-store or
				// bundled load blocks other callers.
				if((entry = (CacheEntry) memoryCache.get(xsFileName)) == null)
				{
					// Returns null while the name is pending, loading or queued, so one file is
					// never requested twice.
					if((loadingFile != null && loadingFile.equals(xsFileName))
							|| (queuedFile != null && queuedFile.equals(xsFileName))
							|| (pendingFile != null && pendingFile.equals(xsFileName)))
					{
						return null; // already being loaded
					}
					return loadResource(xsFileName);
				}

				return entry.getValue();
			}
		}
		catch(Exception exception)
			{ Log.logError(this, exception, "Data xsFileName="+ xsFileName); }

		return null;
	}

	public final void run()
	{
		// Blocks loadResource from spawning another thread while promotion is running.
		canStartThread = false;
		try
		{
			promotePending();
		}
		finally
		{
			canStartThread = true;
		}
	}

	/** Fires the file load event to start fetching a pending resource. */
	private void promotePending()
	{
		// Promotes the pending name into the loading slot, or into the queued slot if loading is
		// busy. With both slots busy it stays pending. The slots change under cacheLock, as in
		// getResource and onComplete.
		synchronized(cacheLock)
		{
			if(pendingFile != null)
			{
				if(loadingFile == null)
				{
					loadingFile = pendingFile;
					pendingFile = null;
					// The request name carries a '!' prefix, which onComplete strips from version 18
					// replies.
					Element.fillStyle.post(new Element(
							Actions.TYPE_SYSTEM, Actions.ACTION_LOAD, new TextValue("!"+ loadingFile)));
				}
				else if(queuedFile == null)
				{
					queuedFile = pendingFile;
					pendingFile = null;
					Element.fillStyle.post(new Element(
							Actions.TYPE_SYSTEM, Actions.ACTION_LOAD, new TextValue("!"+ queuedFile)));
				}
			}
		}
	}

	protected final void onComplete(byte[] data, DataReader reader)
			throws IOException
	{
		synchronized(cacheLock)
		{
			String sFileName;

			// Replies before version 18 carry no name. They are assumed to arrive in request
			// order, so the reply belongs to loadingFile and the queued name moves up.
			if(reader.version < 18)
			{
				sFileName = loadingFile;
				loadingFile = queuedFile;
				queuedFile = null;
				if(sFileName == null)
				{
					// Nothing was requested: the value is read past and dropped.
					Log.log(this, "Input fileName=null");
					ValueCodec.readValue(reader);
					return;
				}
			}
			else{
				// Which value did we get?
				sFileName = reader.readString();
				if(sFileName == null)
				{
					Log.log(this, "Input fileName=null");
					return;
				}

				// Strip the leading marker character
				sFileName = sFileName.substring(1);
				if(loadingFile != null && loadingFile.equals(sFileName))
				{
					loadingFile = null;
				}
				else
				{
					if(queuedFile != null && queuedFile.equals(sFileName))
					{
						queuedFile = null;
					}
					else
					{
						Log.log(this, "Input fileName="+ sFileName +" "+ loadingFile +" "+ queuedFile);
						// The value is read so the reader ends past it, but nothing is cached.
						ValueCodec.readValue(reader); // consume the unexpected value
						return;
					}
				}
			}

			Codable newCached = ValueCodec.readValue(reader);

			if(newCached instanceof Typed && owner != null)
			{
				if(recordStore == null || recordStore.kind != owner.getVersion())
					recordStore = new RecordCache("RMSFILE1", owner.getVersion());
				int type = (((Typed) newCached).getType());
				// Only values of type 1 are persisted, and the raw reply bytes are saved rather
				// than the decoded value.
				if(type == 1)
				{
					recordStore.saveElement(sFileName, data);
				}
			}

			// Caching happens before run, so the next pending file is promoted only after this one
			// is stored.
			putEntry(sFileName, newCached, estimateSize(newCached, data.length));
			// Start loading the next pending file
			run();
		}
	}
}

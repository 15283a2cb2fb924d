package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Caches named components in a record store; the in-memory index holds only record ids, and the
 * data stays in the store.
 */
public final class CacheStore
{
	// Данные
	private Hashtable index = new Hashtable();		// Информация об элементах в хранилище записей
	private String storeName;						// Наименование хранилища записей
	/**
	 * Static, so every CacheStore instance locks on the same monitor.
	 */
	public static final Object lock = new Object();	// Критическая секция
	private byte version;							// Версия
	
	// Класс
	public String toString()
	{
		return "CLASS{95}";
	}

	// Создает хранилище записей
	public CacheStore(String cacheName, byte cacheVersion)
	{
		version = cacheVersion;
		// The store name is the cache name plus the version, e.g. "img" and 3 give "img3", so a
		// new version opens a separate store.
		storeName = cacheName + version;
		
		openStore();
	}

	// Считывает данные из хранилища записей
	private void openStore()
	{
		RecordStore recordStore = null;
		
		try
		{
			// Имя хранилища записей: имя кеша + версия
			recordStore = RecordStore.openRecordStore(storeName,true);			
			
			// Пруссирование по записям
			RecordEnumeration e = recordStore.enumerateRecords(null, null, false);
			
			while (e.hasNextElement())
			{
				int id = e.nextRecordId();

				byte[] bytes = recordStore.getRecord(id);

				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				// Each record begins with the component name; only that is read to rebuild the
				// index.
				DataReader stream = new DataReader(bais,version);
				stream.readTables();
		
				String name = stream.readString();
				
				// Кэш хранит только информацию об элементах, а не сами данные !
				index.put(name, new IndexHolder(this, id));

				bais.close();
			}
		}
		catch (Exception me)
		{
			// On failure, the index keeps whatever records were read before it.
			Log.logException(this, me);
		}
		finally
		{
			try
			{
				if (recordStore!=null)
				{
					recordStore.closeRecordStore();
				}
			}
			catch (Exception me)
			{
				Log.logException(this, me);
			}
		}
	}
	
	// Возвращает признак - содержится ли в кеше именованный компонент
	public boolean contains(String name) 
	{
		synchronized (lock)
		{
			try
			{
				return index.get(name) != null; 
			}
			catch (Exception e)
			{
				Log.logError(this, e, "IsElement");
				return false;
			}
		}
	}
	
	// Записывает именнованный компонент в кеш
	public void put(String name, Codable codable)
	{
		synchronized (lock)
		{		
			RecordStore recordStore = null;
	
			try
			{
				// Имя хранилища записей: имя кеша + версия
				recordStore = RecordStore.openRecordStore(storeName,true);
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ProtocolWriter stream = new ProtocolWriter(baos,version);

				// Сначала записывается имя компонента
				stream.writeString(name);
				
				// Потом записываем объект
				ValueCodec.writeValue(stream, codable);
				
				// From version 17 the writer holds the body back until flush writes the tables and it.
				stream.flush();

				// Нужные данные
				byte[] bytes = baos.toByteArray();
				
				baos.close();
	
				// Проверить размеры - если не помещается удалить старые
							
				int all = recordStore.getSize() + recordStore.getSizeAvailable();
	
				// Проверить, влезет ли в доступную память - если нет - приделы
				if (bytes.length>(all/2))
				{
					return;
				}
				
				// Влезет в доступную память или нет?
				while ( bytes.length > recordStore.getSizeAvailable() )
				{					
					if ( 0 >= recordStore.getNumRecords() || index.size() <= 0 ) 
					{
						Log.log(this, "Нет данных для удаления!");
						return;
					}
					
					// The oldest record goes first: record ids grow as records are added.
					String oldestName;
					IndexHolder oldestItem;
	
					Enumeration enumeration = index.keys();
					
					oldestName = (String) enumeration.nextElement();
					oldestItem = (IndexHolder) index.get(oldestName);
					
					while (enumeration.hasMoreElements())
					{
						String tempName = (String) enumeration.nextElement();
						IndexHolder tempInfo = (IndexHolder) index.get(tempName);
						
						if (tempInfo.index < oldestItem.index)
						{
							oldestName = tempName;
							oldestItem = tempInfo;
						}
					}
	
					// Удалить выбранный элемент					
					recordStore.deleteRecord(oldestItem.index);	
					
					index.remove(oldestName);
					
					continue;
				}
	
				// Проверить содержится ли элемент 
				// Если есть то удалим
				IndexHolder ihElement = (IndexHolder) index.get(name);
				
				// Replaces any record already held under this name, so each name keeps exactly one
				// record.
				if (ihElement != null)
				{
					recordStore.deleteRecord(ihElement.index);
					index.remove(name);
				}
				
				IndexHolder ihNewElement = new IndexHolder(this, recordStore.addRecord(bytes, 0, bytes.length));
	
				index.put(name, ihNewElement);
			}
			catch (Exception me)
			{
				Log.logException(this, me);
			}
			finally
			{
				try
				{
					if (recordStore!=null)
					{
						recordStore.closeRecordStore();
					}
				}
				catch (Exception me)
				{
					Log.logException(this, me);
				}
			}
		}
	}
	
	// Возвращает загруженный именованный элемент
	public Codable get(String name)
	{
		synchronized (lock)
		{
			// contains takes the same lock again; Java monitors are reentrant, so this does not
			// block.
			if ( !contains(name) ) {
				return null;
			}
	
			RecordStore recordStore = null;
			
			try
			{
				Codable result;
				// Имя хранилища записей: имя кеша + версия
				recordStore = RecordStore.openRecordStore(storeName,true);
				
				IndexHolder info = (IndexHolder) index.get(name);
				
				byte[] bytes;
				
				if (info == null)
				{
					throw new NullPointerException("Елемента с именем '" + name + "' нету в кеше.");
				}
				else
				{
					bytes = recordStore.getRecord(info.index);
					if (bytes == null) {
						throw new NullPointerException("Елемента с именем '" + name + "' в RMS нету.");
					}
				}
	
				ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
				DataReader stream = new DataReader(bais,version);
				stream.readTables();
				
				// Сначала считывается имя компонента для проверки
				String _realName = stream.readString();
				// Names are compared ignoring case here, while the index lookup is case-sensitive.
				if (_realName.equalsIgnoreCase(name) == false)
				{
					throw new NullPointerException("Имя эелемента из RMS '"+ _realName +"' не совподает с считываемым именем '"+ name +"'." );
				}
 				
				// Потом загружаем сам компонент
				result = ValueCodec.readValue(stream);
	
				bais.close();
				
				return result;
			}
			catch (Exception me)
			{
				// Any read failure, including a name mismatch, is logged and returned as null, the
				// same as a missing entry.
				Log.logException(this, me);
				
				return null;
			}
			finally
			{
				try
				{
					if (recordStore!=null)
					{
						recordStore.closeRecordStore();
					}
				}
				catch (Exception me)
				{
					Log.logException(this, me);
				}
			}
		}
	}
	
}

/*
 * Answers device queries: the key in element.yPos selects one property, and the answer goes into
 * element.target as a TextValue, IntValue, LongValue or BoolValue. The time key returns the
 * current milliseconds on each call. The ALL_INFO key instead builds a list of nine values. An
 * unrecognised key throws RuntimeException with the element in its message.
 */
package unnamed;

public final class DeviceInfoRequest extends RoutedCommand 
{
	/**
	 * Keys are computed once from short names through Actions.keyOf, so each query is a plain int
	 * comparison against yPos.
	 */
	private static final int KEY_TIME = Actions.keyOf("time");
	private static final int KEY_VERSION = Actions.keyOf("vers");
	private static final int KEY_JAVA = Actions.keyOf("java");
	private static final int KEY_WIDTH = Actions.keyOf("w");
	private static final int KEY_HEIGHT = Actions.keyOf("h");
	private static final int KEY_IMEI = Actions.keyOf("imei");
	private static final int KEY_IMSI = Actions.keyOf("imsi");
	private static final int KEY_CAMERA = Actions.keyOf("camera");
	private static final int KEY_FILE = Actions.keyOf("file");
	private static final int KEY_MEMORY = Actions.keyOf("memory");
	
	public DeviceInfoRequest(int i) 
	{
		super(i);
	}

	public void onEvent(Element element) 
	{
		if (element.yPos == Actions.ALL_INFO)
		{
			// Items are positional, in order: version, Java version, width, height, IMEI, camera,
			// file support, memory, IMSI; a reader indexing the list sees them in exactly this
			// order.
			ObjectList v = new ObjectList();
			
			v.addItem(new TextValue(DeviceInfo.getVersion()));
			v.addItem(new TextValue(DeviceInfo.getJavaVersion()));			
			v.addItem(new IntValue(GameClient.instance.application.getWidth()));
			v.addItem(new IntValue(GameClient.instance.application.getHeight()));
			v.addItem(new TextValue(DeviceInfo.getImei()));			
			v.addItem(new BoolValue(DeviceInfo.hasCamera()));
			v.addItem(new BoolValue(DeviceInfo.hasFileSupport()));
			// Memory is divided by 10000 and cast to int, e.g. 2500000 gives 250; the single
			// memory query returns the full value as LongValue instead.
			v.addItem(new IntValue((int) (DeviceInfo.getMemory() / 10000L)));
			v.addItem(new TextValue(DeviceInfo.getImsi()));			
			
			element.target = v;			
		}
		else
			if (element.yPos == KEY_TIME)
				element.target = new LongValue(System.currentTimeMillis());
			else
				if (element.yPos == KEY_VERSION)
					element.target = new TextValue(DeviceInfo.getVersion());
				else
					if (element.yPos == KEY_JAVA)
						element.target = new TextValue(DeviceInfo.getJavaVersion());
					else
						if (element.yPos == KEY_WIDTH)
							element.target = new IntValue(GameClient.instance.application.getWidth());
						else
							if (element.yPos == KEY_HEIGHT)
								element.target = new IntValue(GameClient.instance.application.getHeight());
							else
								if (element.yPos == KEY_IMEI)
									element.target = new TextValue(DeviceInfo.getImei());
								else
									if (element.yPos == KEY_IMSI)
										element.target = new TextValue(DeviceInfo.getImsi());
									else						
										if (element.yPos == KEY_CAMERA)
											element.target = new BoolValue(DeviceInfo.hasCamera());
										else
											if (element.yPos == KEY_FILE)
												element.target = new BoolValue(DeviceInfo.hasFileSupport());
											else
												if (element.yPos == KEY_MEMORY)
													element.target = new LongValue(DeviceInfo.getMemory());
												else						
													throw new RuntimeException("Неизвестное сообщение. " + element);
	}
	
}

/*
 * Carries an action code (xPos), a property code (yPos), an input value and a target slot that
 * expression code fills with its result. It may also hold a GameClient view whose painter
 * translation supplies the sizes and offsets read here. The resize, scale and shrink methods
 * change the view's width and height and copy the new width into an IntValue input when the
 * property is Actions.WIDTH. Serialization writes the two codes as ints and then the value through
 * ValueCodec, and read consumes them in the same order.
 */
package unnamed;

import java.io.IOException;

public class Element implements Codable
{
	/**
	 * xPos holds the action code and yPos the property code; toString names both through
	 * Actions.nameOf.
	 */
	public int xPos, yPos;
	public Object  value = null;
	/**
	 * Result slot: evaluators such as LessOrEqual run their operands and leave each result here.
	 */
	public Object target = null;
	
	/**
	 * Prints the target, or "..." when there is none, then "=", the action name, ".", the property
	 * name and the value in parentheses.
	 */
	public String toString()
	{
		String s = "CLASS{11}";
		if(target != null) s += target.toString() +"=";
		else s += "...=";
		s += Actions.nameOf(xPos);
		s += "."+ Actions.nameOf(yPos);
		s += "(";
		if(value != null) s += value.toString();
		s += ")";
		return s;
	}
	
	public static EventListener defaultStyle;
	static{ new NullPersistent(); }
	public EventListener style = null;
	/**
	 * Static channel shared by all elements; ResourceCache posts its load requests through it.
	 */
	public static ProtocolChannel fillStyle;
	public static EventListener strokeStyle;
	public GameClient view = null;
	public ContentView bounds;
	public UndoHistory layout;

	public final int availableWidth()
	{
		// Subtracts the painter's x translation from the global view width; for example, viewX 240
		// with a translation of 40 gives 200. With no view, the full viewX is returned.
		int width = GameClient.viewX;
		if(view != null) width -= view.painter.getTranslateX();
		return width;
	}

	public final int availableHeight()
	{
		
		int height = GameClient.viewY;
		if(view != null) height -= view.painter.getTranslateY();
		return height;
	}
  
	public Element() {}
	
	/**
	 * Fills the fields through read, so the stream must hold the two ints followed by a ValueCodec
	 * value.
	 */
	public Element(DataReader reader) throws IOException
	{
		read(reader);
	}

	public Element(EventListener fStyle, int action, int property, Object input)
	{
		super();
		style = fStyle;
		xPos = action;
		yPos = property;
		value = input;
	}

	/** Create a sibling element */
	public Element(Element elSrc, int action, int property, Object input)
	{
		super();
		// Only the style is taken from the source element; its view, target and value are not
		// carried over.
		style = elSrc.style;
		xPos = action;
		yPos = property;
		value = input;
	}
	
	public Element(GameClient client, int action, int property, Object input)
	{
		// The client serves as both view and style, so GameClient must be an EventListener for
		// this assignment to compile.
		view   = client;
		style = client;
		yPos = property;
		value = input;
		xPos = action;
	}
	
  public final PositionRestorer resizeView(int width, int height)
  {
    // The restorer is built from this element before the view fields change.
    PositionRestorer restore = new PositionRestorer(this);
    try{
      view.width  = width;
      view.height= height;
    }catch(Exception exception){ exception.printStackTrace(); }
    // This runs outside the try block, so the WIDTH value is updated even when setting the view
    // size threw and was only printed.
    if(yPos == Actions.WIDTH && value instanceof IntValue) ((IntValue) value).value = width;

    return restore;
  }
    
  public final PositionRestorer scaleView(int scaleX, int scaleY)                             
  {
    PositionRestorer restore = new PositionRestorer(this);
    try{
      // Scales by percentages with integer truncation; for example, width 201 with scaleX 50 gives
      // 10050/100 = 100.
      view.width  = (view.width  * scaleX) / 100;
      view.height= (view.height * scaleY) / 100;
      // This sits inside the try block, so the value is not updated if the scaling threw.
      if(yPos == Actions.WIDTH && value instanceof IntValue) ((IntValue) value).value = view.width;
    }catch(Exception exception){ exception.printStackTrace(); }

    return restore;
  }
  
  public final PositionRestorer shrinkView(int dw, int dh)
  {
    PositionRestorer restore = new PositionRestorer(this);
    try{
      // Subtracts without a lower bound, so the sizes can become negative.
      view.width  -=  dw;
      view.height -=  dh;
      if(yPos == Actions.WIDTH && value instanceof IntValue) ((IntValue) value).value = view.width;
    }catch(Exception exception){ exception.printStackTrace(); }
    return restore;
  }
  
  /**
   * Reads the painter's x translation, not view.width.
   */
  public final int getWidth(){ return view.painter.getTranslateX(); }
  public final int getHeight(){ return view.painter.getTranslateY(); }

  public final void setOffset(int dx, int dy)
  {
    // Does nothing when there is no view or painter.
    if(view == null || view.painter == null) return;
    view.painter.translate(dx, dy);
  }

  public final ScrollAdjuster layoutIn(Widget widget)
  {
    // Returns null when there is no view or painter, so the later view check always passes.
    if(view == null || view.painter == null) return null;
    ScrollAdjuster restore = new ScrollAdjuster(this);
    if(view != null)
    {
      // Moves the painter to the widget's origin and clips to the widget's size, so later drawing
      // uses widget-local coordinates.
      view.painter.translate(widget.x, widget.y);
      view.painter.setClip(0, 0, widget.getWidth(), widget.getHeight());
    }
    return restore;
  }
  
  /** Uses a fixed padding of 4 left, 2 top, 4 right and 4 bottom; the size arguments are not used. */
  public final ScrollAdjuster layoutWithPadding(Widget widget, int left, int right, int top, int bottom)
  {
    if(view == null || view.painter == null) return null;
    ScrollAdjuster restore = new ScrollAdjuster(this);
    if(view != null)
    {
      // For a widget at (10,20) of size 50x30, this translates by (6,18) and clips to 0,0,58,36.
      view.painter.translate(widget.x - 4, widget.y - 2);
      view.painter.setClip(0, 0, widget.getWidth() + 4 + 4, widget.getHeight() + 2 + 4);
    }
    return restore;
  }
  
  public Element(int action, int property, Object input)
  {
    xPos = action;
    yPos = property;
    value = input;
  }
  
  public void read(DataReader reader) throws IOException
  {
    // The field order here must match writeTo: action, property, then value.
    xPos     = reader.readIntValue();
    yPos        = reader.readIntValue();
    value = ValueCodec.readValue(reader);
  }
  
  public final void writeTo(ProtocolWriter writer) throws IOException
  {
    writer.writeInt(xPos);
    writer.writeInt(yPos);
    // The value is cast to Codable, so a non-Codable value makes this throw ClassCastException.
    ValueCodec.writeValue(writer, (Codable) value);
  }
  
  public void write(ProtocolWriter writer) throws IOException
  {
    // writeTo is final while write can be overridden; this default only calls writeTo.
    writeTo(writer);
  }
}

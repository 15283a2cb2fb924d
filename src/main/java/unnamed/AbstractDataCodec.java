/*
 * Maps each concrete message type to a one-byte tag and back, so objects can be written and read
 * polymorphically. Writers call writeObject or writeTagged. These emit the tag and then let the
 * object write its own fields. Readers call readObject or readRequiredObject, which read the tag,
 * build an empty instance through createObject and let it read its fields from the same
 * DataReader. The chain in writeTagged and the switch in createObject must stay in step, so that a
 * type id written under one group constructs the same type when read. A zero byte stands for null,
 * and no tag from writeTagged is zero because its group bits are never 0.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Holds an output stream and a tag value for subclasses; the static methods need no instance.
 */
public abstract class AbstractDataCodec {

    /**
     * Set to -1 by the stream constructor and left at 0 by the no-argument one; nothing in this
     * class reads it.
     */
    public int tag;

    protected OutputStream out;

    /**
     * Only this constructor sets out, so flush works only on instances built through it.
     */
    protected AbstractDataCodec(OutputStream out) {
        this.tag = -1;
        this.out = out;
    }

    public final void flush() throws IOException {
        this.out.flush();
    }

    public AbstractDataCodec() {
    }

    /**
     * Reads the nullable form written by writeObject: a leading 0 byte yields null without reading
     * further, and any other byte is taken as a tag.
     */
    public static MessageSink readObject(final DataReader reader) throws IOException {
        final byte code;
        if ((code = reader.readByteValue()) == 0) {
            return null;
        }
        final MessageSink sink;
        (sink = createObject(code)).read(reader);
        return sink;
    }

    /**
     * Counterpart of readObject: null becomes a single 0 byte, anything else a tag byte followed
     * by the object's own write output.
     */
    public static void writeObject(final ProtocolWriter writer, final MessageSink sink) throws IOException {
        if (sink == null) {
            writer.writeByte(0);
            return;
        }
        writeTagged(writer, sink);
    }

    /**
     * Expects a tag with no null marker, as written by writeTagged directly; a 0 byte reaches
     * createObject's default branch and throws CodecException, because group 0 has no case.
     */
    public static MessageSink readRequiredObject(final DataReader reader) throws IOException {
        final MessageSink sink;
        (sink = createObject(reader.readByteValue())).read(reader);
        return sink;
    }

    // The tag byte holds the type id in the upper bits and the group in the lower three bits.
    public static void writeTagged(final ProtocolWriter dos, final MessageSink sink) throws IOException {
        // Picks the group from the first matching super type (SelfReference 1, Expression 2,
        // Widget 3, anything else 7) and then an id within that group. An unknown type in any
        // group throws CodecException before anything is written.
        MessageSink e = sink;
        byte b;
        if (sink instanceof SelfReference) {
            final SelfReference simple;
            final int id;
            // The checks run in a fixed order and the first match wins, so an object that is an
            // instance of several listed types gets the earlier id; reordering them changes the
            // bytes written.
            if ((simple = (SelfReference) e) instanceof IntValue) {
                id = 1;
            } else if (simple instanceof BitFlags) {
                id = 2;
            } else if (simple instanceof ShortValue) {
                id = 3;
            } else if (simple instanceof LongValue) {
                id = 4;
            } else if (simple instanceof FloatValue) {
                id = 5;
            } else if (simple instanceof BoolValue) {
                id = 6;
            } else {
                if (!(simple instanceof TextValue)) {
                    throw new CodecException(new StringBuffer().append("SimpleData Type=").append(Log.describe(simple)).toString());
                }
                id = 7;
            }
            // Example: TextValue has id 7, so 7 << 3 | 1 = 57; createObject reads back 57 & 7 = 1
            // as the group and 57 >>> 3 = 7 as the id.
            b = (byte) (id << 3 | 0x1);
        } else if (e instanceof Expression) {
            final Expression cnx;
            final int id;
            if ((cnx = (Expression) e) instanceof AddExpr) {
                id = 1;
            } else if (cnx instanceof Subtract) {
                id = 2;
            } else if (cnx instanceof Multiply) {
                id = 3;
            } else if (cnx instanceof Divide) {
                id = 4;
            } else if (cnx instanceof ModExpr) {
                id = 5;
            } else if (cnx instanceof LessThanOp) {
                id = 6;
            } else if (cnx instanceof LessOrEqual) {
                id = 7;
            } else if (cnx instanceof GreaterThan) {
                id = 8;
            } else if (cnx instanceof GreaterEqualOp) {
                id = 9;
            } else if (cnx instanceof LogicalAndOp) {
                id = 10;
            } else if (cnx instanceof LogicalOr) {
                id = 11;
            } else if (cnx instanceof Assignment) {
                id = 12;
            } else if (cnx instanceof NotEqualsOperation) {
                id = 13;
            } else if (cnx instanceof EqualsOp) {
                id = 14;
            } else if (cnx instanceof AddAssign) {
                id = 15;
            } else if (cnx instanceof SubtractOp) {
                id = 16;
            } else if (cnx instanceof MultiplyOperation) {
                id = 17;
            } else if (cnx instanceof DivideAssignOperation) {
                id = 18;
            } else if (cnx instanceof ModuloOp) {
                id = 19;
            } else if (cnx instanceof BitwiseAnd) {
                id = 20;
            } else if (cnx instanceof BitwiseOr) {
                id = 21;
            } else if (cnx instanceof XorOperation) {
                id = 22;
            } else if (cnx instanceof ShiftLeftOp) {
                id = 23;
            } else if (cnx instanceof ShiftRight) {
                id = 24;
            } else {
                if (!(cnx instanceof UnsignedShiftOp)) {
                    throw new CodecException(new StringBuffer().append("Operator Type=").append(Log.describe(cnx)).toString());
                }
                id = 25;
            }
            // AddExpr with id 1 gives 1 << 3 | 2 = 10.
            b = (byte) (id << 3 | 0x2);
        } else if (e instanceof Widget) {
            int id;
            // The labeled block lets the LayoutElement checks jump past the general chain once an
            // id is set; an element matching none of them falls through to the chain below.
            resolved: {
                final Widget c;
                if ((c = (Widget) e) instanceof LayoutElement) {
                    if (c instanceof ComboBox) {
                        id = 26;
                        break resolved;
                    }
                    if (c instanceof ScrollPanel) {
                        id = 27;
                        break resolved;
                    }
                    // BorderPanel and CarouselPanel get 28 and 29 only when the element is also a
                    // FlagField; otherwise they are looked up in the chain below like any other
                    // widget.
                    if (c instanceof FlagField) {
                        if (c instanceof BorderPanel) {
                            id = 28;
                            break resolved;
                        }
                        if (c instanceof CarouselPanel) {
                            id = 29;
                            break resolved;
                        }
                    }
                }
                // These ids are not in numeric order (20 and 23 come before 6), and only the order
                // of the checks decides which id a widget matching several types receives.
                if (c instanceof NamedElement) {
                    id = 1;
                } else if (c instanceof Frame) {
                    id = 2;
                } else if (c instanceof EmptyComponent) {
                    id = 3;
                } else if (c instanceof TabStopComponent) {
                    id = 20;
                } else if (c instanceof ElapsedTimer) {
                    id = 23;
                } else if (c instanceof ToggleTile) {
                    id = 6;
                } else if (c instanceof ToggleElement) {
                    id = 7;
                } else if (c instanceof Actor) {
                    id = 8;
                } else if (c instanceof TextElement) {
                    id = 9;
                } else if (c instanceof SectorMap) {
                    id = 10;
                } else if (c instanceof ProgressBar) {
                    id = 22;
                } else if (c instanceof TabContainer) {
                    id = 24;
                } else if (c instanceof GroupElement) {
                    id = 21;
                } else if (c instanceof DataValue) {
                    id = 25;
                } else if (c instanceof Adapter) {
                    id = 13;
                } else if (c instanceof TextFlowBox) {
                    id = 11;
                } else if (c instanceof WrapperGroup) {
                    id = 19;
                } else if (c instanceof ContentView) {
                    id = 12;
                } else if (c instanceof ReferenceElement) {
                    id = 5;
                } else if (c instanceof ThreeColumnLayout) {
                    id = 30;
                } else if (c instanceof TripleLayout) {
                    id = 18;
                } else if (c instanceof FpsOverlay) {
                    id = 14;
                } else {
                    if (!(c instanceof MemoryMonitor)) {
                        throw new CodecException(new StringBuffer().append("Operator Type=").append(Log.describe(c)).toString());
                    }
                    id = 16;
                }
            }
            // Five bits leave room for ids up to 31. ThreeColumnLayout's 30 gives 30 << 3 | 3 =
            // 243, which is -13 as a signed byte.
            b = (byte) (id << 3 | 0x3);
        } else {
            final MessageSink else1 = e;
            int id5;
            if (e instanceof ScopedVariableRef) {
                id5 = 1;
            } else if (else1 instanceof ObjectList) {
                id5 = 2;
            } else if (else1 instanceof HandlerTable) {
                id5 = 3;
            } else if (else1 instanceof CompositeValue) {
                id5 = 4;
            } else if (else1 instanceof DataBlock) {
                id5 = 5;
            } else if (else1 instanceof LoopNode) {
                id5 = 6;
            } else if (else1 instanceof SequenceElement) {
                id5 = 7;
            } else {
                if (!(else1 instanceof TripleBranch)) {
                    throw new CodecException(new StringBuffer().append("Else Type=").append(Log.describe(else1)).toString());
                }
                id5 = 8;
            }
            b = (byte) (id5 << 3 | 0x7);
        }
        // The tag goes first so a reader can build the right type before any field bytes arrive.
        dos.writeByte(b);
        sink.write(dos);
    }

    /**
     * Splits the tag into the group (low three bits) and the id (the rest) and returns a new,
     * empty instance; the caller must still call read on it. An unknown group or id throws
     * CodecException naming the value.
     */
    public static MessageSink createObject(int code) throws CodecException {
        // A tag read as a signed byte arrives negative when its top bit is set. Masking restores
        // 0..255, so -13 becomes 243, which gives group 3 and id 30.
        if (code < 0) {
            code &= 0xFF;
        }
        int n = 0;
        switch (code & 0x7) {
            case 1:
                switch (n = code >>> 3) {
                    case 1:
                        return new IntValue();
                    case 2:
                        return new BitFlags();
                    case 3:
                        return new ShortValue();
                    case 4:
                        return new LongValue();
                    case 5:
                        return new FloatValue();
                    case 6:
                        return new BoolValue();
                    case 7:
                        return new TextValue();
                    default:
                        throw new CodecException(new StringBuffer().append("SimpleData ID=").append(n).toString());
                }
            case 2:
                // These ids must match the Expression chain in writeTagged; 24 and 34 both build
                // ShiftRight.
                switch (n = code >>> 3) {
                    case 1:
                        return new AddExpr();
                    case 2:
                        return new Subtract();
                    case 3:
                        return new Multiply();
                    case 4:
                        return new Divide();
                    case 5:
                        return new ModExpr();
                    case 6:
                        return new LessThanOp();
                    case 7:
                        return new LessOrEqual();
                    case 8:
                        return new GreaterThan();
                    case 9:
                        return new GreaterEqualOp();
                    case 10:
                        return new LogicalAndOp();
                    case 11:
                        return new LogicalOr();
                    case 12:
                        return new Assignment();
                    case 13:
                        return new NotEqualsOperation();
                    case 14:
                        return new EqualsOp();
                    case 15:
                        return new AddAssign();
                    case 16:
                        return new SubtractOp();
                    case 17:
                        return new MultiplyOperation();
                    case 18:
                        return new DivideAssignOperation();
                    case 19:
                        return new ModuloOp();
                    case 20:
                        return new BitwiseAnd();
                    case 21:
                        return new BitwiseOr();
                    case 22:
                        return new XorOperation();
                    case 23:
                        return new ShiftLeftOp();
                    case 24:
                    case 34:
                        return new ShiftRight();
                    case 25:
                        return new UnsignedShiftOp();
                    default:
                        throw new CodecException(new StringBuffer().append("Operator ID=").append(n).toString());
                }
            case 3:
                // Ids 26 to 29 come from the LayoutElement checks in writeTagged; the rest match
                // its general widget chain.
                switch (n = code >>> 3) {
                    case 1:
                        return new NamedElement();
                    case 2:
                        return new Frame();
                    case 3:
                        return new EmptyComponent();
                    case 20:
                        return new TabStopComponent();
                    case 23:
                        return new ElapsedTimer();
                    case 6:
                        return new ToggleTile();
                    case 7:
                        return new ToggleElement();
                    case 8:
                        return new Actor();
                    case 9:
                        return new TextElement();
                    case 10:
                        return new SectorMap();
                    case 22:
                        return new ProgressBar();
                    case 24:
                        return new TabContainer();
                    case 21:
                        return new GroupElement();
                    case 25:
                        return new DataValue();
                    case 11:
                        return new TextFlowBox();
                    case 19:
                        return new WrapperGroup();
                    case 12:
                        return new ContentView();
                    case 13:
                        return new Adapter();
                    case 5:
                        return new ReferenceElement();
                    case 30:
                        return new ThreeColumnLayout();
                    case 18:
                        return new TripleLayout();
                    case 14:
                        return new FpsOverlay();
                    case 16:
                        return new MemoryMonitor();
                    case 27:
                        return new ScrollPanel();
                    case 26:
                        return new ComboBox();
                    case 28:
                        return new BorderPanel();
                    case 29:
                        return new CarouselPanel();
                    default:
                        throw new CodecException(new StringBuffer().append("Operator ID=").append(n).toString());
                }
            case 7:
                switch (n = code >>> 3) {
                    case 1:
                        return new ScopedVariableRef();
                    case 2:
                        return new ObjectList();
                    case 3:
                        return new HandlerTable();
                    case 4:
                        return new CompositeValue();
                    case 5:
                        return new DataBlock();
                    case 6:
                        return new LoopNode();
                    case 7:
                        return new SequenceElement();
                    case 8:
                        return new TripleBranch();
                    default:
                        throw new CodecException(new StringBuffer().append("Operator ID=").append(n).toString());
                }
            // Groups 0, 4, 5 and 6 have no types; the message carries both the id and the group.
            default:
                throw new CodecException(new StringBuffer().append("NewOperatorID=").append(code >>> 3).append(" gr=").append(code & 0x7).toString());
        }
    }
}

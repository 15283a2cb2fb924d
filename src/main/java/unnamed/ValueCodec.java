/*
 * Reads and writes polymorphic Codable values, each framed by a leading type byte. readValue maps
 * codes 99 to 102 to dedicated readers that consume their own payload; every other known code gets
 * a fresh instance that fills itself through read. writeValue picks the byte through ordered
 * instanceof checks and then writes the matching payload. The two methods must agree on every
 * code, or reading fails with CodecException or misreads the stream.
 */
package unnamed;

import java.io.IOException;

/**
 * ЧтениеОбъекта
 */
public final class ValueCodec {

    public final String toString() {
        return "CLASS{41}";
    }


    /**
     * Читает значение из потока по его байту типа
     */
    public static Codable readValue(final DataReader r) throws IOException {
        int bt = r.readByteValue();
        Codable cfg = null;
        // These readers consume the whole payload, so the cfg.read call below is skipped for them.
        if (bt == 99) {
            //Комплексный
            cfg = ElementCodec.readElement(r, FrameType.STANDARD_1);
        } else if (bt == 100) {
            cfg = Drawable.readBackground(r);
        } else if (bt == 101) {
            cfg = Style.readStyle(r);
        } else if (bt == 102) {
            cfg = AbstractDataCodec.readRequiredObject(r);
        } else {
            switch (bt) {
                // An explicit null, with no payload.
                case -1:
                    //Null
                    break;
                // writeValue emits -2 with no payload for a value it has no code for, so reading
                // logs it and returns null.
                case -2:
                    Log.log("S_Number", "Ошибка на другой стороне!");
                    break;
                case 1:
                    cfg = new IntValue();
                    break;
                case 3:
                    cfg = new DataValue();
                    break;
                case 4:
                    cfg = new ImageElement();
                    break;
                case 5:
                    cfg = new ObjectList();
                    break;
                case 6:
                    cfg = new NullPersistent();
                    break;
                case 7:
                    cfg = new ScopedVariableRef();
                    break;
                case 8:
                    cfg = new TextValue();
                    break;
                case 9:
                    cfg = new Point();
                    break;
                case 10:
                    cfg = new LogEntry();
                    break;
                case 11:
                    cfg = new StyleSheet();
                    break;
                case 12:
                    cfg = new BoolValue();
                    break;
                case 13:
                    cfg = new SlotSettings();
                    break;
                // 14 and 25 both give a BorderPanel, and 15 and 26 a CarouselPanel; writeValue
                // emits only 25 and 26.
                case 14:
                case 25:
                    cfg = new BorderPanel();
                    break;
                case 15:
                case 26:
                    cfg = new CarouselPanel();
                    break;
                case 17:
                    cfg = new EffectList();
                    break;
                case 18:
                    cfg = new OptionalBlock();
                    break;
                case 19:
                    cfg = new RecordHeader();
                    break;
                case 20:
                    cfg = new DataBlob();
                    break;
                case 21:
                    cfg = new ComboBox();
                    break;
                case 22:
                    cfg = new ScrollPanel();
                    break;
                default:
                    // Any unlisted code, such as 2, 16 or 23, aborts reading here.
                    throw new CodecException("S_Number.GetData ID=" + bt);
            }
            if (cfg != null) {
                // The constructor supplies only defaults, and read then fills the fields from the
                // stream; a ComboBox, for example, keeps its default border unless its border flag
                // is set.
                cfg.read(r);
            }
        }
        return cfg;
    }


    /**
     * Записывает значение в поток вместе с байтом типа
     */
    public static void writeValue(final ProtocolWriter w, final Codable value) throws IOException {
        // Stays -2 when no branch below matches, which marks the value as unwritable.
        int i = -2;
        // The order of checks matters. MessageSink goes first, and only from stream version 19.
        // DataValue and BaseElement are kept out of the Widget branch so they get numeric codes
        // below.
        if (w.version >= 19 && value instanceof MessageSink) {
            w.writeByte(102);
            AbstractDataCodec.writeTagged(w, (MessageSink) value);
        } else if (value instanceof Widget
                && !(value instanceof DataValue
                || value instanceof LayoutElement)) {
            w.writeByte(99);
            // readValue reads this back through ElementCodec with FrameType.STANDARD_1.
            ElementCodec.writeElement(w, (Widget) value);
        } else if (value instanceof Drawable) {
            w.writeByte(100);
            ((Drawable) value).writeTyped(w);
        } else if (value instanceof Style) {
            w.writeByte(101);
            ((Style) value).writeStyle(w);
        } else {
            if (value == null) {
                i = -1;
            } else {
                // LayoutElements must get their codes here, because the Widget branch above
                // excludes them.
                if (value instanceof LayoutElement) {
                    if (value instanceof ComboBox) {
                        i = 21;
                    } else if (value instanceof ScrollPanel) {
                        i = 22;
                    } else {
                        // A FlagField other than BorderPanel or CarouselPanel, like any other
                        // unlisted LayoutElement, keeps -2 and is only logged.
                        if (value instanceof FlagField) {
                            if (value instanceof BorderPanel) {
                                i = 25;
                            } else if (value instanceof CarouselPanel) {
                                i = 26;
                            } else {
                                Log.log("S_Number", "S_Number.GetNumber[PA_Menu] cObj=" + Log.describe(value));
                            }
                        }
                        if (i == -2) {
                            Log.log("S_Number", "S_Number.GetNumber[A_WinStart] cObj=" + Log.describe(value));
                            Log.log("S_Number.class", "S_Number.GetNumber cObj=" + Log.describe(value));
                        }
                    }
                } else if (value instanceof IntValue) {
                    i = 1;
                } else if (value instanceof DataValue) {
                    i = 3;
                } else if (value instanceof ImageElement) {
                    i = 4;
                } else if (value instanceof ObjectList) {
                    i = 5;
                } else if (value instanceof NullPersistent) {
                    i = 6;
                } else if (value instanceof ScopedVariableRef) {
                    i = 7;
                } else if (value instanceof TextValue) {
                    i = 8;
                } else if (value instanceof Point) {
                    i = 9;
                } else if (value instanceof LogEntry) {
                    i = 10;
                } else if (value instanceof StyleSheet) {
                    i = 11;
                } else if (value instanceof BoolValue) {
                    i = 12;
                } else if (value instanceof SlotSettings) {
                    i = 13;
                } else if (value instanceof EffectList) {
                    i = 17;
                } else if (value instanceof OptionalBlock) {
                    i = 18;
                } else if (value instanceof RecordHeader) {
                    i = 19;
                } else if (value instanceof DataBlob) {
                    i = 20;
                } else {
                    Log.log("S_Number.class", "S_Number.GetNumber cObj=" + Log.describe(value));
                }
            }
            w.writeByte(i);
            // A payload follows only a real code, so null and unknown values take a single byte.
            if (i >= 0 && value != null) {
                value.write(w);
            }
        }
    }

}

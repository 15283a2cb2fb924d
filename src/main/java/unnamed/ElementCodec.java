/*
 * Converts widgets to and from a stream as a one-byte class code followed by the widget's own
 * body. writeElement picks the code through a chain of instanceof checks and has the widget write
 * its body. readElement reads the code, builds the matching widget with the given Style and has it
 * read its body. Both code tables must stay in step, or a stream is read as the wrong type.
 * Failures are logged rather than thrown.
 */
package unnamed;

/**
 * Сериализация элементов: номер класса и содержимое экземпляра.
 */
public final class ElementCodec {
	static {
		// экземпляр создается при загрузке класса и не сохраняется
		new NamedElement( "НеапознаныйТип", FrameType.STANDARD_1 );
	}

	public final String toString() {
		return "CLASS{56}";
	}

	/**
	 * Десериализация. По номеру класса создаем экземпляр
	 * и десериализуем его.
	 */
	public static Widget readElement( DataReader i, Style env ) {
		// Stays null for code -1 or when the code itself cannot be read; that null is what the
		// method returns.
		Widget e = null;
		try {
			int number = i.readByteValue();
			switch( number ) {
				case 1:
					e = new NamedElement( env );
					break;
				case 2:
					e = new Frame( env );
					break;
				case 3:
					e = new EmptyComponent( env );
					break;
				case 5:
					e = new ToggleTile( env );
					break;
				case 6:
					e = new ToggleElement( env );
					break;
				case 7:
					e = new Actor( env );
					break;
				case 8:
					e = new TextElement( env );
					break;
				case 9:
					e = new SectorMap( env );
					break;
				case 10:
					e = new TextFlowBox( env );
					break;
				case 11:
					e = new ContentView( env );
					break;
				case 12:
					e = new Adapter( env );
					break;
				case 13:
					e = new ReferenceElement( env );
					break;
				case 14:
					e = new TripleLayout( env );
					break;
				case 16:
					e = new FpsOverlay( env );
					break;
				case 18:
					e = new MemoryMonitor( env );
					break;
				case 19:
					e = new WrapperGroup( env );
					break;
				case 20:
					e = new TabStopComponent( env );
					break;
				case 21:
					e = new GroupElement( env );
					break;
				case 22:
					e = new ProgressBar( env );
					break;
				case 23:
					e = new ElapsedTimer( env );
					break;
				case 24:
					e = new TabContainer( env );
					break;
				case -1:
					// пустая ссылка
					break;
				// writeElement never writes 0, so it marks a broken stream; a placeholder is
				// returned in its place.
				case 0:
					Log.log( "P_Number.class", "Запрещённое состояние!" );
					e = new NamedElement( "Error000", env );
					break;
				case -2:
					Log.log( "P_Number.class", "Ошибка на другой стороне!" );
					e = new NamedElement( "ErrorНаДругойСтороне", env );
					break;
				// Codes with no case, such as 4, 15, 17 or above 24, give a placeholder named
				// after the number: code 30 gives ErrorТип№30.
				default:
					Log.log( "P_Number.class"
							, "Неопознанный номер принятого класса"
									+ "("
									+ number
									+ ")" );
					e = new NamedElement( "Error" + "Тип№" + number
							, env );
			}
			// The body is read for every created element, including the error placeholders for 0
			// and unknown codes; -2 is written without a body, so its placeholder reads none.
			if( e != null && number != -2 ) {
				// If the body read fails, the exception is caught below and e is returned partly
				// filled, not null.
				e.read( i );
			}
		} catch( Exception ex ) {
			Log.logError( "P_Number.class", ex, "Ошибка ввода." );
		}
		return e;
	}

	/**
	 * Десериализация методом readElement. Вместо null
	 * возвращает элемент с именем NULL.
	 */
	public static Widget readElementOrNull( DataReader i,
											  Style env ) {
		Widget P;
		P = readElement( i, env );
		// Only null is replaced, by a placeholder built without the Style the other cases receive.
		if( P == null ) {
			P = new NamedElement( "NULL" );
		}
		return P;
	}

	/**
	 * Сериализация. Выбираем номер класса исходя из рода ("типа")
	 * сериализуемого экземпляра. Сериализуем.
	 */
	public static void writeElement( ProtocolWriter o, Widget x ) {
		try {
			int no;


			// The first matching check wins, so a subclass of another listed class must be tested
			// before it to keep its own code.
			if( x == null ) {
				no = -1;
			} else if( ( x instanceof NamedElement ) ) {
				no = 1;
			} else if( ( x instanceof Frame ) ) {
				no = 2;
			} else if( ( x instanceof EmptyComponent ) ) {
				no = 3;
			} else if( ( x instanceof TabStopComponent ) ) {
				no = 20;
			} else if( ( x instanceof ElapsedTimer ) ) {
				no = 23;
			} else if( ( x instanceof ToggleTile ) ) {
				no = 5;
			} else if( ( x instanceof ToggleElement ) ) {
				no = 6;
			} else if( ( x instanceof Actor ) ) {
				no = 7;
			} else if( ( x instanceof TextElement ) ) {
				no = 8;
			} else if( ( x instanceof SectorMap ) ) {
				no = 9;
			} else if( ( x instanceof TabContainer ) ) {
				no = 24;
			} else if( ( x instanceof Adapter ) ) {
				no = 12;
			} else if( ( x instanceof TextFlowBox ) ) {
				no = 10;
			} else if( ( x instanceof ProgressBar ) ) {
				no = 22;
			} else if( ( x instanceof GroupElement ) ) {
				no = 21;
			} else if( ( x instanceof WrapperGroup ) ) {
				no = 19;
			} else if( ( x instanceof ContentView ) ) {
				no = 11;
			} else if( ( x instanceof ReferenceElement ) ) {
				no = 13;
			} else if( ( x instanceof MemoryMonitor ) ) {
				no = 18;
			} else if( ( x instanceof TripleLayout ) ) {
				no = 14;
			} else if( ( x instanceof FpsOverlay ) ) {
				no = 16;
			} else {
				// A widget with no code is sent as -2 without a body, which readElement answers
				// with a placeholder and no body read.
				Log.log( "P_Number.class"
						, "Неопознанный тип"
								+ " (" + x.getClass() + ")"
								+ "подробнее(" + x + ")" );
				no = -2;
			}


			o.writeByte( no );
			// Only positive codes carry a body; -1 and -2 are written alone.
			if( no > 0 ) {
				if( x != null ) {
					x.write( o );
				}
			}
		} catch( Exception ex ) {
			// A failure partway is only logged, so the stream may hold a code with an incomplete
			// body.
			Log.logError( "P_Number.class", ex, "Ошибка вывода." );
		}
	}


}

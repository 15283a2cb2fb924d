package unnamed;

import java.io.IOException;

/**
 Ссылка на значение в разделе, выбираемом по символу kind.
 */
public final class ScopedVariableRef extends Element implements Evaluable {
	/**
	 Символ раздела: 'l', 'g' или 's' (в любом регистре).
	 */
	private char kind;

	public final String toString() {
		String S =
				"" + kind + '.'
						+ Actions.name( xPos ) + '.'
						+ Actions.name( yPos ) + "(";

		if( value != null )
			S += value.toString();
		S += ")";
		return S;
	}


	public ScopedVariableRef() {
	}


	public ScopedVariableRef( char kind, int key, int property, Object value ) {
		super( key, property, value );
		this.kind = kind;
	}

	public final void onEvent( Element msg ) {
		EventListener dst;
		// The kind character selects the destination. An unknown kind throws before value is
		// evaluated or changed.
		if( kind == 'l' || kind == 'L' ) dst = msg.style;
		else if( kind == 'g' || kind == 'G' ) dst = Element.defaultStyle;
		else if( kind == 's' || kind == 'S' ) dst = fillStyle;

		else
			throw new RuntimeException( "Не знаю кому отправить сообщение id=" + kind );
		Object saveValue = this.value;
		try {
			// A nested command is evaluated first, and its result temporarily replaces value for
			// the dispatch.
			if( value instanceof Evaluable ) {
				( (MessageSink) value ).onEvent( msg );
				this.value = msg.target;
			}
			// An answer left by an earlier run must not be passed back as this one's.
			this.target = null;
			// The server outbox queues a copy and answers nothing now. A fresh element has no
			// local ('l') destination: no answer.
			if( dst != null ) dst.onEvent( this );
			// The destination leaves its answer in this.target, and that answer is passed back
			// through msg.
			msg.target = this.target;
		} finally {
			// Восстанавливаем исходное значение ссылки
			this.value = saveValue;
		}
	}


	/**
	 * kind is written after the base fields, and read must consume them in the same order.
	 */
	public final void write( ProtocolWriter pw ) throws IOException {
		super.write( pw );
		pw.writeChar( kind );
	}


	public final void read( DataReader in ) throws IOException {
		super.read( in );
		kind = in.readCharValue();
	}
}

/*
 * Drives the main window through its own main method, as a user would. The tests find components
 * by type and button text, not through fields. Each test opens a fresh window in abrirVentana and
 * disposes of it in cerrarVentana. Buttons that open modal dialogs are clicked with invokeLater,
 * and the dialog is then found by polling the showing windows. A change to the table is detected
 * by checking whether the table model object has been replaced.
 */
package semantica;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Prueba los trabajos de la ventana principal como lo haria un usuario */
public class JFramePrincipalTest {

    /**
     * Source whose query result is expected to be exactly two names.
     */
    private static final File FUENTE = new File("src/main/resources/jugadores.rdf");
    private JFramePrincipal frame;
    /**
     * Volatile because the uncaught-exception handler writes it on the event thread and the test
     * thread reads it.
     */
    private volatile Throwable falloEnEventos;

    @Before
    public void abrirVentana() throws Exception {
        // The handler is global, so an uncaught exception from any thread ends up here.
        Thread.setDefaultUncaughtExceptionHandler((hilo, e) -> falloEnEventos = e);
        JFramePrincipal.main(new String[0]);
        // The empty task runs only after the events queued by main, so the window is showing
        // before the search.
        SwingUtilities.invokeAndWait(() -> { });
        // Windows from earlier tests have been disposed and are no longer showing, so only the new
        // frame matches.
        for (Window w : Window.getWindows())
            if (w instanceof JFramePrincipal && w.isShowing())
                frame = (JFramePrincipal) w;
        assertNotNull("main no abrio la ventana", frame);
    }

    @After
    public void cerrarVentana() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    @Test
    public void seleccionarFuenteLlenaLaTablaConLosNombresDeZidane() throws Exception {
        JTable tabla = buscar(frame, JTable.class, null);
        // Kept so identity can prove that cancelling leaves the same model in place.
        Object modeloInicial = tabla.getModel();
        JFileChooser fc = abrirSelector();
        SwingUtilities.invokeAndWait(() -> fc.cancelSelection());
        // Waits until the click handler has returned from the cancelled dialog.
        SwingUtilities.invokeAndWait(() -> { });
        assertNull("cancelar el selector fallo", falloEnEventos);
        assertSame(modeloInicial, tabla.getModel());

        seleccionarFuente(FUENTE);
        assertEquals(1, tabla.getColumnCount());
        assertEquals("name", tabla.getColumnName(0));
        assertEquals(2, tabla.getRowCount());
        // Joining both cells lets the checks pass whatever order the two rows come in.
        String nombres = tabla.getValueAt(0, 0) + "|" + tabla.getValueAt(1, 0);
        assertTrue(nombres.contains("Zinedine Zidane"));
        assertTrue(nombres.contains("Zizou"));
        assertFalse(nombres.contains("Ronaldo"));
    }

    @Test
    public void fuenteQueNoEsRdfMuestraElErrorSinTocarLaTabla() throws Exception {
        File texto = File.createTempFile("fuente", ".txt");
        // Plain text, so reading it as RDF must fail.
        texto.deleteOnExit();
        Files.writeString(texto.toPath(), "esto no es RDF");
        JTable tabla = buscar(frame, JTable.class, null);
        Object modeloInicial = tabla.getModel();
        responder(abrirSelector(), texto);
        JOptionPane aviso = buscarEnVentanas(JOptionPane.class);
        assertNotNull("no se mostro el error", aviso);
        assertSame(modeloInicial, tabla.getModel());
        // Closing the error dialog ends its modal loop, so the frame can be disposed in
        // cerrarVentana.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(aviso).dispose());
    }

    @Test
    public void cargarEnOntologiaMuestraElValorSeleccionado() throws Exception {
        AbstractButton cargar = buscar(frame, AbstractButton.class, "Cargar en Ontologia");
        JTextArea area = buscar(frame, JTextArea.class, null);
        JTable tabla = buscar(frame, JTable.class, null);
        // sin celda seleccionada, o con una celda vacia, no carga nada
        SwingUtilities.invokeAndWait(() -> cargar.doClick());
        // Selection and click run in one event task, so no other event can run between them.
        SwingUtilities.invokeAndWait(() -> {
            tabla.changeSelection(0, 0, false, false);
            cargar.doClick();
        });
        assertEquals("", area.getText());

        seleccionarFuente(FUENTE);
        SwingUtilities.invokeAndWait(() -> {
            // Row 1 is read back below for comparison, so the check works whichever name lands
            // there.
            tabla.changeSelection(1, 0, false, false);
            cargar.doClick();
        });
        String texto = area.getText();
        assertTrue(texto.contains("Clase:Jugador"));
        assertTrue(texto.contains("Individuo:") && texto.contains("Jugador_1"));
        assertTrue(texto.contains("Valor de Nombre: " + tabla.getValueAt(1, 0)));
    }

    @Test
    public void salirCierraLaVentana() throws Exception {
        SwingUtilities.invokeAndWait(() -> buscar(frame, AbstractButton.class, "Salir").doClick());
        // Read after invokeAndWait returns, so the Salir handler has already run.
        assertFalse(frame.isDisplayable());
    }

    /** Pulsa "Seleccionar Fuente RDF" y devuelve el JFileChooser que se abre */
    private JFileChooser abrirSelector() throws Exception {
        // invokeLater, because the click blocks inside the modal chooser until it is answered;
        // invokeAndWait here would never return.
        SwingUtilities.invokeLater(() -> buscar(frame, AbstractButton.class, "Seleccionar Fuente RDF").doClick());
        JFileChooser fc = buscarEnVentanas(JFileChooser.class);
        assertNotNull("no se abrio el JFileChooser", fc);
        return fc;
    }

    /** Responde el JFileChooser con el archivo */
    private static void responder(JFileChooser fc, File archivo) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            fc.setSelectedFile(archivo);
            fc.approveSelection();
        });
    }

    /** Elige el archivo en el JFileChooser y espera a que la tabla cambie */
    private void seleccionarFuente(File archivo) throws Exception {
        JTable tabla = buscar(frame, JTable.class, null);
        Object modeloInicial = tabla.getModel();
        responder(abrirSelector(), archivo);
        // Polls every 100 ms, at most 100 times (about 10 s), until the model object is replaced;
        // on timeout the caller's asserts fail.
        for (int i = 0; tabla.getModel() == modeloInicial && i < 100; i++)
            Thread.sleep(100);
        // Flushes events still queued, so the table reflects the new model before it is read.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Espera hasta 10 s una ventana abierta con un componente del tipo */
    private static <T extends Component> T buscarEnVentanas(Class<T> tipo) throws Exception {
        // Sleeps before each round so a dialog just requested has time to appear; gives up after
        // about 10 s.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                // Hidden windows are skipped, so disposed dialogs from earlier steps cannot match.
                T hallado = w.isShowing() ? buscar(w, tipo, null) : null;
                if (hallado != null)
                    return hallado;
            }
        }
        return null;
    }

    /** Busca en el arbol de componentes uno del tipo y, si se da, con el texto */
    private static <T extends Component> T buscar(Container raiz, Class<T> tipo, String texto) {
        for (Component c : raiz.getComponents()) {
            // A non-null text is only passed for AbstractButton, so the cast holds.
            if (tipo.isInstance(c) && (texto == null || texto.equals(((AbstractButton) c).getText())))
                return tipo.cast(c);
            // Depth-first: returns the first match in component order.
            if (c instanceof Container) {
                T hallado = buscar((Container) c, tipo, texto);
                if (hallado != null)
                    return hallado;
            }
        }
        return null;
    }
}

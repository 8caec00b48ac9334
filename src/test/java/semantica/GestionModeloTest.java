/*
 * Checks that a malformed query run through GestionModelo leaves an error flag and a non-empty
 * error message.
 */
package semantica;

import static org.junit.Assert.*;

import org.junit.Test;

/** Prueba el camino de error de GestionModelo */
public class GestionModeloTest {

    @Test
    public void consultaMalFormadaDejaElError() {
        GestionModelo modelo = new GestionModelo("src/main/resources/jugadores.rdf");
        // The query stops before its closing brace, so it cannot parse.
        modelo.setQueryString("SELECT ?name WHERE { ?s ");
        modelo.doQuery();
        assertTrue(modelo.hasErrors());
        assertFalse(modelo.getErrorMessage().isEmpty());
    }
}

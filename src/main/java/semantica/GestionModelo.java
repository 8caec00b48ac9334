package semantica;

import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads one RDF file into memory and runs SPARQL SELECT queries over it, handing back the rows one
 * at a time.
 */
public class GestionModelo {

    private ResultSet results;
    private String queryString;
    private Model model;
    private Boolean error;
    private String strError;

    /** Contructor, en el se carga el modelo en Memoria
     * @param url string con la ruta al archivo RDF
     */
    public GestionModelo(String url) {
        InputStream in = null;
        try {
            in = new FileInputStream(new File(url));
          
            this.model = ModelFactory.createMemModelMaker().createDefaultModel();
            // With no language given, Jena reads the stream as RDF/XML.
            model.read(in, null);
        } catch (Exception ex) {
            Logger.getLogger(GestionModelo.class.getName()).log(Level.SEVERE, null, ex);
            this.model = null; // la fuente no se pudo cargar: doQuery lo marca como error
        } finally {
            try { if (in != null) in.close(); } catch (Exception ex) { }
        }
    }
    /** Recibe la consulta y la guarda en un atributo
     * @param query la cadena de la consulta en sintaxis SPARQL
     */
    public void setQueryString(String query) {
        this.queryString = query;
    }

    /** Aqui se realiza la consulta
     *
     */
    public void doQuery() {
        // The error state is reset on every run. Before the first run, hasErrors returns null.
        error = false;
        strError = "";

        try {
            Query query = QueryFactory.create(queryString);
            QueryExecution qe = QueryExecutionFactory.create(query, model);
            // The result set can be read only once. getColumns may be called at any time, but each
            // getResult call consumes one solution.
            results = qe.execSelect();
        } catch (Exception ex) {
            strError = ex.getMessage();
            error = true;
        }
    }

    /** Obtiene un registro resultado de la consulta
     * @return un HashMap con un registro
     */
    public HashMap getResult() {
        // The map stays empty once the solutions run out, and callers take that as the end.
        HashMap result = new HashMap();

        if (results.hasNext()) {
            QuerySolution qs = results.next();
            Iterator iterator = qs.varNames();
            System.out.println("\nFila --------------------------------------");
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = "";
                // A literal gives its lexical text and a resource gives its URI, which is null for
                // a blank node. Anything else falls back to toString.
                if (qs.get(key).isLiteral())
                    value = qs.getLiteral(key).getString();
                else if (qs.get(key).isResource())
                    value = qs.getResource(key).getURI();
                else
                    value = qs.get(key).toString();
               
                // Logs the raw node, not the converted value.
                System.out.println(key + ": " + qs.get(key));
                result.put(key, value);
            }
        }
        return result;
    }
    
    /** Obtiene las columnas del resultado de a consulta
     * @return un HashSet con las variables usadas en la consulta
     */
    public HashSet getColumns() {
        HashSet hsColumns = new HashSet();
        Iterator iterator = results.getResultVars().iterator();

        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            hsColumns.add(key);
        }
       
        return hsColumns;
    }

    public Boolean hasErrors() {
        return this.error;
    }

    public String getErrorMessage() {
        return this.strError;
    }

  }

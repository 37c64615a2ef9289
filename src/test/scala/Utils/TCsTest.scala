package Utils

import org.junit.Assert._
import org.junit.Test
import TCs._

/** The processing steps of TCs. */
class TCsTest {
  implicit val log:Log = new Log
  implicit val tmpdir:Arg[String] = JobQMaker.tmpdir
  implicit def Qfactory:JobQFactory = JobQMaker.Qfactory
  JobQMaker.checkpoint.value = false
  val in = Vector[Iterable[String]](List(" it's So ", "best"), List("Set"))
  class keep extends ident
  def run(p:ParallelProcess[String,String]) = p.process(in).map(_.toList)

  @Test def composableSteps():Unit = {
    assertEquals("IT'S", uc().doit("it's"))
    assertEquals("7o7e", t7().doit("Tote"))
    assertEquals("S3t", l33t().doit("Set"))
    assertEquals(Seq("ab", "AB"), Seq(uclc(), uclc(true)).map(_.doit("aB")))
    assertEquals("abab", repeat(1).doit("ab"))
    assertEquals(("5et", "S, 5, 1"), (replacer().doit("Set"), replacer().params))
  }

  @Test def parallelStepsRunThroughJobs():Unit = {
    assertEquals(Vector(List("IT'S SO", "BEST"), List("SET")), run(puclc()))
    assertEquals(Vector(List("it's so", "best"), List("set")), run(puclc(false)))
    assertEquals(Vector(List("it'z So", "best"), List("Set")), run(pr("'s", "'z")))
    assertEquals(Vector(List("it's So", "best"), List("Set")), run(new keep))
  }

  @Test def combinersMergeBranches():Unit = {
    val merged = Vector(List(" it's So ", "best", "Set"))
    assertEquals(merged, new combine().process(in).map(_.toList))
    assertEquals(merged, new printer().process(in).map(_.toList))
  }
}
